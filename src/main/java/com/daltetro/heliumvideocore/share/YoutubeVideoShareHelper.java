package com.daltetro.heliumvideocore.share;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daltetro.heliumcore.ui.safematerialdialog.SafeMaterialDialog;
import com.daltetro.heliumvideocore.video.R;
import com.daltetro.youtubelibrary.YoutubeManager;

import java.io.File;

/**
 * Shares a video on YouTube, in the community playlist.
 */
public class YoutubeVideoShareHelper {

    /**
     * Asks the user to upload the video to YouTube and add it to the community playlist; the
     * upload goes through the YouTube manager, whose listeners tell how it went. The dialog also
     * offers the gallery.
     */
    public static void showCommunityYoutubeUploadDialog(final Activity activity, final YoutubeManager youtubeManager,
                                                        final File video, final String playlistId,
                                                        final Intent galleryIntent) {
        new SafeMaterialDialog.Builder(activity)
                .positiveText(R.string.youtube_upload_dialog_upload)
                .negativeText(android.R.string.cancel)
                .title(R.string.youtube_upload_dialog_title)
                .content(R.string.youtube_upload_dialog_message)
                .neutralText(R.string.youtube_upload_dialog_gallery)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        youtubeManager.uploadVideoToPlaylist(video, playlistId);
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        activity.startActivity(galleryIntent);
                    }
                })
                .show();
    }
}
