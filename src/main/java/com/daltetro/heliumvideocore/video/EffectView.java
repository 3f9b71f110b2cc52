package com.daltetro.heliumvideocore.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the camera frames as the effect engine renders them, turned upright and scaled to fill
 * the view.
 */
public class EffectView extends View {

    private Bitmap frame;
    private int rotation;

    public EffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param frame    the rendered frame, or null to show nothing
     * @param rotation the rotation, in degrees, that turns the frame upright
     */
    public void showFrame(Bitmap frame, int rotation) {
        this.frame = frame;
        this.rotation = rotation;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame == null) {
            return;
        }
        boolean sideways = rotation % 180 != 0;
        float frameWidth = sideways ? frame.getHeight() : frame.getWidth();
        float frameHeight = sideways ? frame.getWidth() : frame.getHeight();
        float scale = Math.max(getWidth() / frameWidth, getHeight() / frameHeight);
        canvas.save();
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        canvas.scale(scale, scale);
        canvas.rotate(rotation);
        canvas.drawBitmap(frame, -frame.getWidth() / 2f, -frame.getHeight() / 2f, null);
        canvas.restore();
    }
}
