/*
 * Abstract base for the turntable thumbnail layout that passes the binding component, root view
 * and local field count to ViewDataBinding; the two image views it receives are not stored.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.altevo.freeofflinemusic.ui.widget.CircleImageView;

public abstract class CircleThumbBinding extends ViewDataBinding {

    protected CircleThumbBinding(@Nullable final Object bindingComponent, @NonNull final View root, final int you, final CircleImageView myImageViewThumb, final ImageView myImageViewToneArm) {
        super(bindingComponent, root, you);
    }
}
