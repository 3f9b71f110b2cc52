package com.daltetro.heliumcore.util;

import com.daltetro.heliumcore.R;

/**
 * Told each step of the processing that turns a recording into a video, from the first
 * in-progress state to one of the final ones (ready to show, or an error).
 */
public interface ProcessingStateListener {

    void onProcessingStateChange(ProcessingState processingState);

    /**
     * Each state carries the message shown while (or once) it holds.
     */
    enum ProcessingState {
        ProcessingVoice(R.string.processing_state_voice),
        EncodingVideo(R.string.processing_state_encoding),
        VideoReadyToShow(R.string.processing_state_ready),
        VideoReadyToShowWithoutLowResolutionWarning(R.string.processing_state_ready),
        VideoProcessingError(R.string.processing_state_error),
        VideoProcessingVideoToSmallError(R.string.processing_state_too_small);

        private final int processingMessage;

        ProcessingState(int processingMessage) {
            this.processingMessage = processingMessage;
        }

        /**
         * @return the string resource id of the message for this state
         */
        public int getProcessingMessage() {
            return processingMessage;
        }
    }
}
