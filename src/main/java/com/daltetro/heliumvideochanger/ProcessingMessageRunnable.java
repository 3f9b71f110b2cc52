/*
 * Sets the activity's processing text to the string resource of a given processing state when run.
 */
package com.daltetro.heliumvideochanger;

import com.daltetro.heliumcore.util.ProcessingStateListener;

import timber.log.Timber;

class ProcessingMessageRunnable implements Runnable {
    final MainActivity activity;
    final ProcessingStateListener.ProcessingState state;

    ProcessingMessageRunnable(MainActivity activity, ProcessingStateListener.ProcessingState state) {
        this.activity = activity;
        this.state = state;
    }

    public void run() {
        // Any exception from the resource lookup or the text update is only logged, so a failed
        // update never leaves run.
        try {
            this.activity.textProcessingVideo.setText(this.activity.getResources().getString(state.getProcessingMessage()));
        } catch (Exception e) {
            Timber.e(e, "We could not update the loading text state, most likely the user left the activity while loading");
        }
    }
}
