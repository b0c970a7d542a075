package com.altevo.freeofflinemusic.ui.widget.playpause;

/** States of {@link MaterialPlayPauseButton}: the playback it stands for. */
public class PlayPauseButtonState {

    public enum ButtonState {
        PLAYING,
        PAUSED
    }
}
