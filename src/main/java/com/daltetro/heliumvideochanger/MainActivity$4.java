package com.daltetro.heliumvideochanger;

import com.daltetro.heliumvideochanger.ui.dialog.ShareAppDialogHelper.ShareAppListener;
import com.daltetro.heliumvideochanger.ui.inapp.UnlockFreeActivity;

/**
 * When the user shares the app, acknowledge it so the free unlock can be granted.
 */
class MainActivity$4 implements ShareAppListener {
    final /* synthetic */ MainActivity this$0;

    MainActivity$4(MainActivity paramMainActivity) {
        this.this$0 = paramMainActivity;
    }

    public void onShareApp() {
        // Same behaviour as MainActivity$3; changing only one of them makes the two share entry
        // points differ.
        UnlockFreeActivity.acknowledgeUserShareApp(this.this$0);
    }
}
