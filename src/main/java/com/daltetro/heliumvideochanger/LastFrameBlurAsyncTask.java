/*
 * Loads a thumbnail of a video file into an image view through the inherited thumbnail task,
 * keeping the activity's share background hidden until the image is ready. The background is
 * hidden before the superclass starts, then shown with a 200 ms fade-in after the superclass has
 * handled the bitmap.
 */
package com.daltetro.heliumvideochanger;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.daltetro.heliumvideochanger.ui.gallery.CreateThumbnailTask;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.File;

/**
 * Creates a thumbnail we can show the user as part of the video preview + animate it.
 */
class LastFrameBlurAsyncTask extends CreateThumbnailTask {
    final MainActivity activity;

    LastFrameBlurAsyncTask(MainActivity activity, File videoFile, ImageView imageView) {
        super(videoFile, imageView);
        this.activity = activity;
    }

    protected void onPreExecute() {
        this.activity.videoShareBackground.setVisibility(View.INVISIBLE);
        super.onPreExecute();
    }

    protected void onThumbnailLoaded(Bitmap thumbnail) {
        super.onThumbnailLoaded(thumbnail);

        // Visibility is restored before the fade starts so the animation plays on a view that can
        // be seen.
        this.activity.videoShareBackground.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn)
                .duration(200)
                .playOn(this.activity.videoShareBackground);
    }
}
