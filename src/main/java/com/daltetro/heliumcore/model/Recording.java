package com.daltetro.heliumcore.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.daltetro.heliumcore.io.IONonFatalException;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

/**
 * An audio file the user can play and stop. It plays through one MediaPlayer at a time and tells
 * its listener (the button showing it) whenever it starts or stops, including when it ends.
 */
public class Recording {

    /**
     * Told on the main thread whenever the recording starts or stops playing.
     */
    public interface OnPlayingChangedListener {
        void onPlayingChanged(Recording recording, boolean playing);
    }

    private final File file;
    private MediaPlayer mediaPlayer;
    private OnPlayingChangedListener listener;

    private Recording(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public boolean isPlaying() {
        return mediaPlayer != null;
    }

    public void setOnPlayingChangedListener(OnPlayingChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Starts playing the file from its beginning.
     *
     * @throws IONonFatalException.PlayException when the file is missing or can't be played
     */
    public void play(Context context) throws IONonFatalException.PlayException {
        stop();
        if (!file.isFile()) {
            throw new IONonFatalException.PlayException("No audio file at " + file.getAbsolutePath(), null);
        }
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, Uri.fromFile(file));
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer completed) {
                    if (completed == mediaPlayer) {
                        stop();
                    }
                }
            });
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            player.release();
            throw new IONonFatalException.PlayException("Could not play " + file.getAbsolutePath(), e);
        }
        mediaPlayer = player;
        Timber.d("Playing %s", file.getName());
        notifyPlayingChanged();
    }

    /**
     * Stops and releases the player; does nothing when not playing.
     */
    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        try {
            player.stop();
        } catch (IllegalStateException e) {
            Timber.w(e, "Player of %s was not started", file.getName());
        }
        player.release();
        notifyPlayingChanged();
    }

    private void notifyPlayingChanged() {
        if (listener != null) {
            listener.onPlayingChanged(this, isPlaying());
        }
    }

    public static class SimpleRecordingBuilder {

        private final File file;

        public SimpleRecordingBuilder(File file) {
            this.file = file;
        }

        public Recording build() {
            return new Recording(file);
        }
    }
}
