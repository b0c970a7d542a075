/*
 * Abstract base for a layout with an app bar, a toolbar and a FrameLayout. Only the FrameLayout is
 * kept, as the public final field container, and the other two views are passed in without being
 * stored.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class ToolbarFrameBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;

    protected ToolbarFrameBinding(@Nullable final Object bindingComponent, @NonNull final View root, final int you, final AppBarLayout appbar, final FrameLayout container, final Toolbar toolbar) {
        super(bindingComponent, root, you);
        this.container = container;
    }
}
