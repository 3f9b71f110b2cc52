package com.daltetro.heliumvideochanger.ui.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.daltetro.heliumcore.tracking.GaTrackedActionBarActivity;
import com.daltetro.heliumvideochanger.emotions.R;

import java.io.File;

/**
 * Plays a video file; the play button plays it again once it ends. On leaving, it returns
 * RESULT_OK with the number of times the video was played in "num_video_plays_extra".
 */
public class VideoPlayerActivity extends GaTrackedActionBarActivity {

    public static final String EXTRA_NUM_VIDEO_PLAYS = "num_video_plays_extra";
    private static final String EXTRA_VIDEO_PATH = "video_path_extra";
    private static final String EXTRA_AUTOPLAY = "autoplay_extra";

    private VideoView videoView;
    private View playButton;
    private int numVideoPlays = 0;

    /**
     * @param autoplay whether the video starts as soon as it is ready, rather than on the play button
     */
    public static Intent createIntent(Context context, File video, boolean autoplay) {
        return new Intent(context, VideoPlayerActivity.class)
                .putExtra(EXTRA_VIDEO_PATH, video.getAbsolutePath())
                .putExtra(EXTRA_AUTOPLAY, autoplay);
    }

    @Override
    protected String getScreenName() {
        return "VideoPlayerActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        if (savedInstanceState != null) {
            numVideoPlays = savedInstanceState.getInt(EXTRA_NUM_VIDEO_PLAYS);
        }

        videoView = (VideoView) findViewById(R.id.video_player_view);
        playButton = findViewById(R.id.video_player_play_button);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });

        // A recreated player waits for the play button rather than playing the video once more.
        final boolean autoplay = getIntent().getBooleanExtra(EXTRA_AUTOPLAY, false) && savedInstanceState == null;
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (autoplay) {
                    play();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playButton.setVisibility(View.VISIBLE);
            }
        });
        videoView.setVideoPath(getIntent().getStringExtra(EXTRA_VIDEO_PATH));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_NUM_VIDEO_PLAYS, numVideoPlays);
    }

    /**
     * Back always goes back to the caller with the play count, even where the player is the
     * task's root.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_NUM_VIDEO_PLAYS, numVideoPlays));
        super.finish();
    }

    private void play() {
        playButton.setVisibility(View.GONE);
        videoView.start();
        numVideoPlays++;
    }
}
