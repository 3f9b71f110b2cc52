/*
 * Checks that starting contact support opens a chooser wrapping a mail intent to the support
 * address, with the app name and version in the subject and the device info at the end of the
 * body.
 */
package com.daltetro.heliumcore.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ContactSupportHelperTest {

    @Test
    public void contactSupportOpensAMailToSupportWithVersionAndDevice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ContactSupportHelper.startContactSupportIntent(activity);

        // The helper starts a chooser, not the mail intent itself, so the mail intent is read from
        // the chooser's EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@daltetro.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Helium Video Emotions v1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the end of the body is checked, against DeviceInfoHelper's string.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(DeviceInfoHelper.getDeviceInfo()));
    }
}
