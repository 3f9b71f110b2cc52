/*
 * Stand-in for the maker's YouTube library (com.daltetro.youtubelibrary, not served by any
 * registry), whose YouTube sign-in and upload are a sign-in service: no account is ever signed in
 * here, so each upload is reported, through the app's listeners, as not done for that reason.
 */
package com.daltetro.youtubelibrary;

import android.app.Activity;
import android.content.Intent;

import com.daltetro.youtubelibrary.listeners.YoutubeMessageListener;

import java.io.File;

public class YoutubeManager {

    /**
     * Told whether the uploaded video was added to the playlist.
     */
    public interface YoutubeMessageListener {
        void notifyMessageIsSuccessful();

        void notifyMessageHasError();
    }

    public static final String MESSAGE_NOT_SIGNED_IN = "Not signed in to YouTube: the video was not uploaded";

    private YoutubeMessageListener youtubeMessageListener;
    private com.daltetro.youtubelibrary.listeners.YoutubeMessageListener messageListener;

    /**
     * appName is the title the library gives uploaded videos.
     */
    public YoutubeManager(Activity activity, String appName) {
    }

    public void setYoutubeMessageListener(YoutubeMessageListener listener) {
        youtubeMessageListener = listener;
    }

    /**
     * The listener that shows the library's messages to the user.
     */
    public void setMessageListener(com.daltetro.youtubelibrary.listeners.YoutubeMessageListener listener) {
        messageListener = listener;
    }

    /**
     * Uploads the video and adds it to the playlist. Stand-in: nobody is
     * signed in, so the listeners hear that it was not uploaded.
     */
    public void uploadVideoToPlaylist(File video, String playlistId) {
        if (messageListener != null) {
            messageListener.onYoutubeMessage(MESSAGE_NOT_SIGNED_IN);
        }
        if (youtubeMessageListener != null) {
            youtubeMessageListener.notifyMessageHasError();
        }
    }

    /**
     * Stand-in: no sign-in is in progress to pick up again.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Stand-in: no sign-in screen is started, so no result is for the library.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
