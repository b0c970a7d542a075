/*
 * A text label that shows the play or pause string for a PlayPauseDrawable.PlayPauseButtonState.
 * setState stores the state and picks the string. The constructor calls it with the Play default,
 * so the label is set before any caller sets a state.
 */
package com.altevo.freeofflinemusic.ui.widget.playpause;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sing.karaoke.free.time.R;

/** The now-playing page's play/pause control: it shows the face it is set to. */
public class PlayPauseView extends AppCompatTextView {

    private PlayPauseDrawable.PlayPauseButtonState state = PlayPauseDrawable.PlayPauseButtonState.Play;

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setState(state);
    }

    public PlayPauseDrawable.PlayPauseButtonState getState() {
        return state;
    }

    public void setState(PlayPauseDrawable.PlayPauseButtonState state) {
        this.state = state;
        // Only Pause picks the pause string; Play, and null too, show the play string.
        setText(state == PlayPauseDrawable.PlayPauseButtonState.Pause ? R.string.bind_action_pause : R.string.bind_action_play);
    }
}
