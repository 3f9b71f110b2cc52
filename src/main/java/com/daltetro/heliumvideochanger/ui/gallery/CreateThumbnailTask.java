/*
 * Reads a frame of the video off the main thread with MediaMetadataRetriever and passes it to
 * onThumbnailLoaded on the main thread; subclasses override that hook and call through before
 * adding their own effects. Any read failure yields null, and the view is then left unchanged.
 */
package com.daltetro.heliumvideochanger.ui.gallery;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;

import timber.log.Timber;

/**
 * Loads the first frame of a video in the background and shows it in the image view.
 */
public class CreateThumbnailTask extends AsyncTask<Void, Void, Bitmap> {

    private final File videoFile;
    private final ImageView imageView;

    public CreateThumbnailTask(File videoFile, ImageView imageView) {
        this.videoFile = videoFile;
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile.getAbsolutePath());
            // Time 0 asks for the frame nearest the start; the retriever can return null when no
            // frame decodes, and onPostExecute then skips the hook.
            return retriever.getFrameAtTime(0);
        } catch (Exception e) {
            Timber.w(e, "Could not read a frame of %s", videoFile);
            return null;
        } finally {
            // Release has its own try so a failing release cannot throw over the frame already
            // returned or the null of a failed read.
            try {
                retriever.release();
            } catch (Exception e) {
                Timber.w(e, "Could not release the retriever");
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            onThumbnailLoaded(bitmap);
        }
    }

    /**
     * Shows the frame; subclasses may animate it.
     */
    protected void onThumbnailLoaded(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
