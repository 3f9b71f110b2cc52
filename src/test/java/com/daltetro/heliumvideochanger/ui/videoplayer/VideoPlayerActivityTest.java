/*
 * Checks that the video player screen, started on a file, sets that path on its VideoView, starts
 * playing once prepared, can be replayed after completing, and on back returns RESULT_OK with the
 * number of plays.
 */
package com.daltetro.heliumvideochanger.ui.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.VideoView;

import com.daltetro.heliumvideochanger.emotions.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void playsTheFileAndReturnsHowOftenItWasPlayed() {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "recorded.mp4");
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                VideoPlayerActivity.createIntent(RuntimeEnvironment.getApplication(), video, true)).setup().get();
        // The shadow exposes the path and the listeners the activity set, so the test can drive
        // playback itself by calling them.
        ShadowVideoView videoView = shadowOf((VideoView) player.findViewById(R.id.video_player_view));
        assertEquals(video.getAbsolutePath(), videoView.getVideoPath());

        videoView.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
        videoView.getOnCompletionListener().onCompletion(null);
        player.findViewById(R.id.video_player_play_button).performClick();
        player.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        // Two plays are expected: the start after onPrepared, and the replay by the button after
        // completion.
        assertEquals(2, shadowOf(player).getResultIntent().getIntExtra("num_video_plays_extra", 0));
    }
}
