package com.daltetro.heliumvideocore.video;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import timber.log.Timber;

/**
 * The surface the camera previews into; the preview starts once both the camera and the surface
 * are there.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    private boolean hasSurface = false;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * @param camera             the camera to preview, or null to stop previewing
     * @param displayOrientation the rotation, in degrees, that shows the preview upright
     */
    public void setCamera(Camera camera, int displayOrientation) {
        if (this.camera != null) {
            this.camera.stopPreview();
        }
        this.camera = camera;
        if (camera != null) {
            camera.setDisplayOrientation(displayOrientation);
            if (hasSurface) {
                startPreview();
            }
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Timber.e(e, "Could not start the camera preview");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
