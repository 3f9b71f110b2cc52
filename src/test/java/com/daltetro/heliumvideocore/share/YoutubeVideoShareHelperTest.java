package com.daltetro.heliumvideocore.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daltetro.youtubelibrary.YoutubeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YoutubeVideoShareHelperTest {

    @Test
    public void uploadIsDoneByTheYoutubeManagerWhoseListenersHearTheOutcome() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        YoutubeManager youtubeManager = new YoutubeManager(activity, "Helium Video Booth");
        youtubeManager.setMessageListener(heard::add);
        youtubeManager.setYoutubeMessageListener(new YoutubeManager.YoutubeMessageListener() {
            @Override
            public void notifyMessageIsSuccessful() {
                heard.add("successful");
            }

            @Override
            public void notifyMessageHasError() {
                heard.add("error");
            }
        });

        YoutubeVideoShareHelper.showCommunityYoutubeUploadDialog(activity, youtubeManager,
                new File(activity.getCacheDir(), "recorded.mp4"), "playlist", new Intent(Intent.ACTION_VIEW));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(YoutubeManager.MESSAGE_NOT_SIGNED_IN, "error"), heard);
    }
}
