package com.daltetro.heliumcore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.daltetro.heliumcore.R;
import com.daltetro.heliumcore.model.Recording;

/**
 * A button that shows whether its recording plays: the play sign while it is stopped, the stop
 * sign while it plays. What a tap does is up to the screen.
 */
public class PlayButton extends ImageButton implements Recording.OnPlayingChangedListener {

    public PlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        showPlaying(false);
    }

    /**
     * Shows the recording's state now and follows it from now on.
     */
    public void syncWithRecording(Recording recording) {
        recording.setOnPlayingChangedListener(this);
        showPlaying(recording.isPlaying());
    }

    @Override
    public void onPlayingChanged(Recording recording, boolean playing) {
        showPlaying(playing);
    }

    private void showPlaying(boolean playing) {
        setActivated(playing);
        setImageResource(playing ? R.drawable.ic_stop_audio : android.R.drawable.ic_media_play);
        setContentDescription(getContext().getString(playing ? R.string.play_button_stop : R.string.play_button_play));
    }
}
