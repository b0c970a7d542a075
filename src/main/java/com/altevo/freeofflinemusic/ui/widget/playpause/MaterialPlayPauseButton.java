package com.altevo.freeofflinemusic.ui.widget.playpause;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sing.karaoke.free.time.R;

/**
 * Play/pause toggle of the mini player and the karaoke screen. Its state is the playback it
 * stands for: while PLAYING it offers to pause, while PAUSED to play.
 */
public class MaterialPlayPauseButton extends AppCompatTextView {

    private PlayPauseButtonState.ButtonState state = PlayPauseButtonState.ButtonState.PAUSED;

    public MaterialPlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setState(state);
    }

    public PlayPauseButtonState.ButtonState getState() {
        return state;
    }

    public void setState(PlayPauseButtonState.ButtonState state) {
        this.state = state;
        setText(state == PlayPauseButtonState.ButtonState.PLAYING ? R.string.bind_action_pause : R.string.bind_action_play);
    }
}
