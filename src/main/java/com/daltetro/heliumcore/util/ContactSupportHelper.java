/*
 * Opens a chooser titled "Contact" to send a message to the support address resource. The subject
 * is the app name followed by " v" and the version, and the body is the support text resource
 * formatted with the device description.
 */
package com.daltetro.heliumcore.util;

import android.content.Context;
import android.content.Intent;

import com.daltetro.heliumcore.R;

public class ContactSupportHelper {

    public static void startContactSupportIntent(Context context) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("plain/text");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getResources().getString(R.string.support_email)});
        i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name) + " v" + ApplicationVersionHelper.getApplicationVersion(context));
        i.putExtra(Intent.EXTRA_TEXT, String.format(context.getResources().getString(R.string.support_text), DeviceInfoHelper.getDeviceInfo()));
         context.startActivity(Intent.createChooser(i, "Contact"));
    }
}
