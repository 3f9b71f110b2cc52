package com.daltetro.heliumvideochanger.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.daltetro.heliumvideochanger.emotions.R;

/**
 * The round record button. Its state is the camera screen's state: idle, lock (the effect is
 * locked: opens the shop), recording, loading (processing the video), share (a video is shown)
 * and share picture (a picture is shown).
 */
public class FloatingRecordButton extends Button {

    private enum State {IDLE, LOCK, RECORDING, LOADING, SHARE, SHARE_PICTURE}

    private State state;

    public FloatingRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetState();
    }

    private void setState(State state, int textResId, int backgroundResId) {
        this.state = state;
        setText(textResId);
        setBackgroundResource(backgroundResId);
        setEnabled(state != State.LOADING);
    }

    public boolean isIdle() {
        return state == State.IDLE;
    }

    public boolean isLockMode() {
        return state == State.LOCK;
    }

    public boolean isRecording() {
        return state == State.RECORDING;
    }

    public boolean isLoading() {
        return state == State.LOADING;
    }

    public boolean isShareMode() {
        return state == State.SHARE;
    }

    public boolean isSharePictureMode() {
        return state == State.SHARE_PICTURE;
    }

    public void setLockMode() {
        setState(State.LOCK, R.string.camera_button_locked, R.drawable.bg_camera_button_locked);
    }

    /**
     * @param recording true to show the recording state, false for idle
     */
    public void setRecording(boolean recording) {
        if (recording) {
            setState(State.RECORDING, R.string.camera_button_stop, R.drawable.bg_camera_button_recording);
        } else {
            resetState();
        }
    }

    /**
     * @param loading true to show the processing state, false for idle
     */
    public void setLoading(boolean loading) {
        if (loading) {
            setState(State.LOADING, R.string.camera_button_processing, R.drawable.bg_camera_button_loading);
        } else {
            resetState();
        }
    }

    public void setShareMode() {
        setState(State.SHARE, R.string.camera_button_back_to_camera, R.drawable.bg_camera_button_idle);
    }

    public void setSharePictureMode() {
        setState(State.SHARE_PICTURE, R.string.camera_button_back_to_camera, R.drawable.bg_camera_button_picture);
    }

    public void resetState() {
        setState(State.IDLE, R.string.camera_button_record, R.drawable.bg_camera_button_idle);
    }

    /**
     * @return the button's size in pixels
     */
    public int getFABSize() {
        return getLayoutParams().width;
    }
}
