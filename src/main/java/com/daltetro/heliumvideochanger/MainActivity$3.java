package com.daltetro.heliumvideochanger;

import com.daltetro.heliumvideochanger.ui.dialog.ShareAppDialogHelper.ShareAppListener;
import com.daltetro.heliumvideochanger.ui.inapp.UnlockFreeActivity;

/**
 * When the user shares the app, it is acknowledged to UnlockFreeActivity, just as in
 * MainActivity$4.
 */
class MainActivity$3 implements ShareAppListener {
    final /* synthetic */ MainActivity this$0;

    MainActivity$3(MainActivity paramMainActivity) {
        this.this$0 = paramMainActivity;
    }

    public void onShareApp() {
        UnlockFreeActivity.acknowledgeUserShareApp(this.this$0);
    }
}
