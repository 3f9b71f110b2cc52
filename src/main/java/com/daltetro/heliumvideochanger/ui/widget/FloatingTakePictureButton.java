/*
 * Picture button with a lock mode. setLockMode and resetState switch the lockMode flag, text and
 * background together, and isLockMode tells the caller whether a tap should take a picture or open
 * the shop.
 */
package com.daltetro.heliumvideochanger.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

import com.daltetro.heliumvideochanger.emotions.R;

/**
 * The round button that takes a picture; in lock mode it opens the shop instead.
 */
public class FloatingTakePictureButton extends Button {

    private boolean lockMode;

    public FloatingTakePictureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetState();
    }

    public boolean isLockMode() {
        return lockMode;
    }

    public void setLockMode() {
        lockMode = true;
        setText(R.string.camera_button_locked);
        setBackgroundResource(R.drawable.bg_camera_button_locked);
    }

    public void resetState() {
        lockMode = false;
        setText(R.string.camera_button_picture);
        setBackgroundResource(R.drawable.bg_camera_button_picture);
    }

    /**
     * @param size width and height in pixels
     */
    public void setFABSize(int size) {
        // Needs existing layout params, so call it once the view sits in a layout. Setting the
        // params back makes the new width and height take effect.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = size;
        params.height = size;
        setLayoutParams(params);
    }
}
