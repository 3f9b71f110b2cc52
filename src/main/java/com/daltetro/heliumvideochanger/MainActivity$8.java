package com.daltetro.heliumvideochanger;

import com.daltetro.heliumcore.util.ToastHelper;
import com.daltetro.youtubelibrary.listeners.YoutubeMessageListener;

class MainActivity$8 implements YoutubeMessageListener {
    final/* synthetic */ MainActivity this$0;

    MainActivity$8(MainActivity paramMainActivity) {
        this.this$0 = paramMainActivity;
    }

    /**
     * Each message from the YouTube library is shown to the user as a toast, unchanged.
     */
    public void onYoutubeMessage(String paramString) {
        ToastHelper.buildToast(this.this$0, paramString).show();
    }
}
