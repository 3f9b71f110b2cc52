package com.daltetro.heliumvideochanger;

import com.daltetro.heliumvideochanger.ui.dialog.ShareAppDialogHelper.ShareAppListener;
import com.daltetro.heliumvideochanger.ui.inapp.UnlockFreeActivity;

/**
 * When the user shares the app, acknowledge it so the free unlock can be granted.
 */
class ShareAppAfterPictureListener implements ShareAppListener {
    final MainActivity activity;

    ShareAppAfterPictureListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onShareApp() {
        // Same behaviour as ShareAppAfterVideoListener; changing only one of them makes the two share entry
        // points differ.
        UnlockFreeActivity.acknowledgeUserShareApp(this.activity);
    }
}
