package com.altevo.freeofflinemusic.ui.widget.playpause;

/** Holds the two faces of {@link PlayPauseView}. */
public class PlayPauseDrawable {

    public enum PlayPauseButtonState {
        Play,
        Pause
    }
}
