package com.daltetro.heliumvideocore.video;

import com.daltetro.heliumcore.util.ProcessingStateListener.ProcessingState;
import com.daltetro.heliumvideochanger.StrippedDownMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stripped-down camera screen, noting the processing states, errors and pictures
 * BaseCameraActivity tells it of; the watermark applies when asked.
 */
public class HookRecordingActivity extends StrippedDownMainActivity {
    public final List<Object> calls = new ArrayList<>();
    public boolean watermark = false;

    @Override
    protected void updateUIonProcessingStateChange(ProcessingState processingState) {
        calls.add(processingState);
    }

    @Override
    protected void updateUIonFinishRecordingVideoWithErrors() {
        calls.add("errors");
    }

    @Override
    protected void updateUIonTakePicture() {
        calls.add("picture");
    }

    @Override
    protected boolean shouldApplyWatermark() {
        return watermark;
    }
}
