/*
 * Runs the base camera activity with a single fixed effect and only a camera view and an effect
 * view. onCreate inflates the layout, sets up the native API, binds the views and saves output to
 * a DCIM subfolder named by the application. onResume prepares the camera, applies the fixed
 * effect and listens for preference changes, and onPause undoes these in reverse order before the
 * superclass pauses. Every UI hook from the base class is left empty, and the watermark is turned
 * off.
 */
package com.daltetro.heliumvideochanger;

import android.os.Bundle;

import com.daltetro.heliumcore.util.ProcessingStateListener.ProcessingState;
import com.daltetro.heliumvideochanger.emotions.R;
import com.daltetro.heliumvideocore.model.VideoEffect;
import com.daltetro.heliumvideocore.model.VideoEffectGroup;
import com.daltetro.heliumvideocore.model.VideoEffectOption;
import com.daltetro.heliumvideocore.video.BaseCameraActivity;
import com.daltetro.heliumvideocore.video.CameraView;
import com.daltetro.heliumvideocore.video.EffectView;
import com.daltetro.heliumvideocore.video.MainApplication;
import com.daltetro.heliumvideocore.video.VideoConstants;

import java.io.File;
import java.util.List;

public class StrippedDownMainActivity extends BaseCameraActivity {

    /**
     * This group and effect are applied together on every resume, so the preview always uses this
     * one effect.
     */
    private static final VideoEffectGroup FIXED_EFFECT_GROUP = VideoEffectGroup.CUSTOMCOLORS;
    private static final VideoEffect FIXED_EFFECT = VideoEffect.CUSTOMCOLORS_SEPIA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_stripped_down);

        super.setupNativeApi();
        // Runs after setContentView so that findViewById can find both views in the inflated
        // layout.
        configureUi();

        setPublicFolder(
                new File(VideoConstants.PUBLIC_FOLDER_DCIM, ((MainApplication) getApplication()).getPublicFolderName())
        );
    }

    /**
     * @return the screen name of this activity
     */
    @Override
    protected String getScreenName() {
        return "StrippedDownMainActivity";
    }

    @Override
    protected void onResume() {

        super.onResume();

        setupCameraWithEffects();
        setVideoEffectGroup(FIXED_EFFECT_GROUP, FIXED_EFFECT);
        mSettings.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onPause() {

        // The listener is removed before the camera pauses and the superclass pause runs, the
        // reverse of the order in onResume.
        mSettings.unregisterOnSharedPreferenceChangeListener(this);
        pauseCameraWithEffects();
        super.onPause();

    }

    /**
     * Configure the UI of this activity.
     */
    private void configureUi() {
        mCameraView = (CameraView) findViewById(R.id.cameraview);
        mEffectView = (EffectView) findViewById(R.id.effectview);
        // Touches on the effect view are handled by this activity itself.
        mEffectView.setOnTouchListener(this);
    }

    @Override
    protected void updateUIonStopVideo() {
        //Nop
    }

    @Override
    protected void updateUIonFinishRecordingVideo() {
        //Nop
    }

    @Override
    protected void updateUIonFinishRecordingVideoWithErrors() {
        //Nop
    }

    @Override
    protected void updateUIonStartVideo() {
        //Nop
    }

    @Override
    protected void updateUIonSetupVideo() {
        //Nop
    }

    @Override
    protected void updateUIonPauseVideo() {
        //Nop
    }

    @Override
    protected void updateUIonSetupVideoEffectGroup(VideoEffectGroup videoEffectGroup) {
        //Nop
    }

    @Override
    protected void updateUIonSetupVideoEffect(VideoEffect videoEffect) {
        //Nop
    }

    @Override
    protected void updateUIonSetupVideoEffectOptions(List<VideoEffectOption> videoEffectGroupOptions) {
        //Nop
    }

    @Override
    protected void updateUIonTakePicture() {
        //Nop
    }

    @Override
    protected void updateUIonProcessingStateChange(ProcessingState processingState) {
        //Nop
    }

    @Override
    protected boolean shouldApplyWatermark() {
        // Videos and pictures from this screen carry no watermark.
        return false;
    }
}
