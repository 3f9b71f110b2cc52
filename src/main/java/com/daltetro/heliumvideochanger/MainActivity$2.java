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
class MainActivity$2 extends CreateThumbnailTask {
    final /* synthetic */ MainActivity this$0;

    MainActivity$2(MainActivity paramMainActivity, File paramFile, ImageView paramImageView) {
        super(paramFile, paramImageView);
        this.this$0 = paramMainActivity;
    }

    /**
     * The background is hidden before loading so it only appears, with a fade, once a thumbnail is
     * loaded.
     */
    protected void onPreExecute() {
        this.this$0.videoShareBackground.setVisibility(View.INVISIBLE);
        super.onPreExecute();
    }

    protected void onThumbnailLoaded(Bitmap paramBitmap) {
        super.onThumbnailLoaded(paramBitmap);

        // The view must be visible again before the 200 ms fade, or the animation would play on an
        // invisible view.
        this.this$0.videoShareBackground.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn)
                .duration(200)
                .playOn(this.this$0.videoShareBackground);
    }
}
