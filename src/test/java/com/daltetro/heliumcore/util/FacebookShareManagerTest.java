package com.daltetro.heliumcore.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FacebookShareManagerTest {

    @Test
    public void sharingWithoutTheFacebookAppAsksForASignInAndSaysItFailed() {
        // the SDK's background work (settings from Facebook's servers) is not run
        FacebookSdk.setExecutor(command -> { });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FacebookShareManager facebookShareManager = new FacebookShareManager();
        facebookShareManager.onCreate(activity, null);

        facebookShareManager.shareVideo(activity, new File(activity.getCacheDir(), "recorded.mp4"));

        assertEquals("Could not share on Facebook: not signed in to Facebook", ShadowToast.getTextOfLatestToast());
    }
}
