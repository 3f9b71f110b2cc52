package com.daltetro.heliumvideochanger;

import com.daltetro.heliumcore.util.ProcessingStateListener;

import timber.log.Timber;

class MainActivity$5 implements Runnable {
    final /* synthetic */ MainActivity this$0;
    final /* synthetic */ ProcessingStateListener.ProcessingState val$state;

    MainActivity$5(MainActivity paramMainActivity, ProcessingStateListener.ProcessingState paramProcessingState) {
        this.this$0 = paramMainActivity;
        this.val$state = paramProcessingState;
    }

    /**
     * This may run after the user has left the activity, so a failure to set the text is logged
     * and swallowed instead of crashing.
     */
    public void run() {
        try {
            this.this$0.textProcessingVideo.setText(this.this$0.getResources().getString(val$state.getProcessingMessage()));
        } catch (Exception e) {
            Timber.e(e, "We could not update the loading text state, most likely the user left the activity while loading");
        }
    }
}
