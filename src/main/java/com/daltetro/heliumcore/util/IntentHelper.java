package com.daltetro.heliumcore.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class IntentHelper {

    /**
     * Opens the system share chooser with the wording, the link and the hashtags as plain text.
     * The chooser is started for a result with the given request code.
     */
    public static void openShareDialog(Activity activity, String title, String link, String wording,
                                       String hashtags, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, wording + " " + link + " " + hashtags);
        activity.startActivityForResult(Intent.createChooser(intent, title), requestCode);
    }

    /**
     * Opens a mail to the given address in the user's mail app.
     */
    public static void openEmailToDeveloper(Activity activity, String subject, String body, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, subject));
    }
}
