package com.daltetro.heliumvideochanger;

import com.daltetro.heliumvideochanger.ui.dialog.ShareAppDialogHelper.ShareAppListener;
import com.daltetro.heliumvideochanger.ui.inapp.UnlockFreeActivity;

/**
 * When the user shares the app, it is acknowledged to UnlockFreeActivity, just as in
 * ShareAppAfterPictureListener.
 */
class ShareAppAfterVideoListener implements ShareAppListener {
    final MainActivity activity;

    ShareAppAfterVideoListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onShareApp() {
        UnlockFreeActivity.acknowledgeUserShareApp(this.activity);
    }
}
