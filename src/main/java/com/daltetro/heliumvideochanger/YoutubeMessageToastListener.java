/*
 * Shows each message the YouTube library reports as a toast on the given MainActivity, built by
 * ToastHelper and shown at once.
 */
package com.daltetro.heliumvideochanger;

import com.daltetro.heliumcore.util.ToastHelper;
import com.daltetro.youtubelibrary.listeners.YoutubeMessageListener;

class YoutubeMessageToastListener implements YoutubeMessageListener {
    final MainActivity activity;

    YoutubeMessageToastListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onYoutubeMessage(String message) {
        ToastHelper.buildToast(this.activity, message).show();
    }
}
