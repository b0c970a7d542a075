/*
 * Binds the swipe-refresh list layout: a CoordinatorLayout root at slot 0, then the app bar,
 * toolbar, swipe container, RecyclerView and loading layout at slots 1 to 5. The layout declares
 * no variables, so binding only resets the dirty flag. The constructor hands the views to
 * RefreshableListBinding in that class's argument order, clears the root's tag and requests a
 * first pass.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.altevo.freeofflinemusic.ui.widget.LoadingLayout;
import com.sing.karaoke.free.time.R;

public class SwipeListBinding extends RefreshableListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.swipe_container, 3);
        sViewsWithIds.put(R.id.recyclerview, 4);
        sViewsWithIds.put(R.id.myLayoutLoading, 5);
    }

    /**
     * Held here because the base has no field for the root; it is used to clear the root's tag.
     */
    @NonNull
    private final CoordinatorLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public SwipeListBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The count must exceed the largest index, 5, or mapping would write past the end of the
        // array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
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

    private SwipeListBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Slots go to the base in its parameter order: app bar 1, loading 5, list 4, swipe
        // container 3, toolbar 2.
        super(bindingComponent, root, 0, (AppBarLayout) bindings[1], (LoadingLayout) bindings[5], (RecyclerView) bindings[4], (SwipeRefreshLayout) bindings[3], (Toolbar) bindings[2]);
        this.mRootLayout = (CoordinatorLayout) bindings[0];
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
