/*
 * Binds a toolbar-over-frame layout: slot 0 is the LinearLayout root, followed by the app bar, the
 * toolbar and a FrameLayout with id gameFragment. The ToolbarFrameBinding base keeps only the
 * frame, as container, and the root is held here privately. With no variables, each pass only
 * resets the dirty flag that invalidateAll sets.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.sing.karaoke.free.time.R;

public class GameFragmentBinding extends ToolbarFrameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.gameFragment, 3);
    }

    /**
     * Kept so that its tag can be cleared in the constructor.
     */
    @NonNull
    private final LinearLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public GameFragmentBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Four slots: the root plus the three ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    private GameFragmentBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Slot 3, the FrameLayout, is passed second and becomes container.
        super(bindingComponent, root, 0, (AppBarLayout) bindings[1], (FrameLayout) bindings[3], (Toolbar) bindings[2]);
        this.mRootLayout = (LinearLayout) bindings[0];
        // The root is found by its binding tag during mapping; clearing the tag marks the view as
        // bound.
        this.mRootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }
}
