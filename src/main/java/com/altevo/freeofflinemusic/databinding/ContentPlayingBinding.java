/*
 * Abstract base that keeps the content layout and the frame hosting the playing view as public
 * final fields, storing the container argument as playingContainer. Subclasses supply both views
 * from their mapped slots.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ContentPlayingBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final FrameLayout playingContainer;

    protected ContentPlayingBinding(@Nullable final Object bindingComponent, @NonNull final View root, final int you, final RelativeLayout contentLayout, final FrameLayout container) {
        super(bindingComponent, root, you);
        this.contentLayout = contentLayout;
        this.playingContainer = container;
    }
}
