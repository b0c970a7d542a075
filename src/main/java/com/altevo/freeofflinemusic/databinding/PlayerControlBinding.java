/*
 * Abstract base for the player control bar. It keeps the seek bar, the play-pause button, the next
 * button, the album art, the content layout and two text views as public final fields, and leaves
 * setPlaying to a subclass. Several fields are renamed from their parameters, so seekbar is stored
 * as mSmallSeekbar and playPauseButton as myImageButtonPlaying.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.altevo.freeofflinemusic.ui.widget.playpause.MaterialPlayPauseButton;

/**
 * Base for the player controls. cardView, controlsLayout and progressBar are accepted but not
 * stored. imageButton becomes nextButton.
 */
public abstract class PlayerControlBinding extends ViewDataBinding {

    @NonNull
    public final SeekBar mSmallSeekbar;
    @NonNull
    public final MaterialPlayPauseButton myImageButtonPlaying;
    @NonNull
    public final ImageButton nextButton;
    @NonNull
    public final ImageView albumArt;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final TextView myTextViewMediaDes;
    @NonNull
    public final TextView myTextViewMediaTitle;

    /**
     * Only the first three arguments reach ViewDataBinding; the rest are view references taken
     * from the subclass's mapped slots.
     */
    protected PlayerControlBinding(@Nullable final Object bindingComponent, @NonNull final View root, final int you, final SeekBar seekbar, final CardView cardView, final MaterialPlayPauseButton playPauseButton, final ImageButton imageButton, final ImageView albumArt, final RelativeLayout contentLayout, final LinearLayout controlsLayout, final ProgressBar progressBar, final TextView myTextViewMediaDes, final TextView myTextViewMediaTitle) {
        super(bindingComponent, root, you);
        this.mSmallSeekbar = seekbar;
        this.myImageButtonPlaying = playPauseButton;
        this.nextButton = imageButton;
        this.albumArt = albumArt;
        this.contentLayout = contentLayout;
        this.myTextViewMediaDes = myTextViewMediaDes;
        this.myTextViewMediaTitle = myTextViewMediaTitle;
    }

    /**
     * The subclass decides how the boolean is shown on the controls.
     */
    public abstract void setPlaying(final boolean playing);
}
