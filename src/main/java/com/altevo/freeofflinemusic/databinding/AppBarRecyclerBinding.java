/*
 * Binds the app-bar-with-list layout and keeps one boolean, loading, in step with the visibility
 * of emptyView. setLoading, also reached through setVariable, stores the value, sets dirty bit 0
 * and requests a rebind; invalidateAll sets bit 1 instead. executeBindings later reads and clears
 * the flags under the lock and sets the visibility only when one of those two bits is set. The
 * private constructor takes the views that mapBindings found, hands them to the base and triggers
 * the first full binding.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.sing.karaoke.free.time.R;

public class AppBarRecyclerBinding extends ToolbarListBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Index 0 is the root and index 1 has no id entry, so mapBindings finds that view through
        // its binding tag; these ids fill slots 2 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.recyclerview, 4);
    }

    @NonNull
    private final LinearLayout mRootLayout;
    /**
     * All bits start set, so the binding counts as pending until the first executeBindings clears
     * them.
     */
    private long mDirtyFlags = -1L;

    public AppBarRecyclerBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Five slots: the root, the tagged view at index 1 and the three ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        // The lock pairs with executeBindings, which reads and clears the flags in one step, so a
        // change made during a pass stays set for the next pass.
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final boolean loading = this.loading;
        // Bit 0 marks a changed loading value and bit 1 a full invalidation; either one means the
        // visibility must be recomputed.
        final long dirtyFlags2 = dirtyFlags & 0x3L;
        int loadingViewVisibility = 0;
        // the empty view is gone while not loading
        resolveVisibility:
        {
            if (dirtyFlags2 != 0L) {
                if (dirtyFlags2 != 0L) {
                    if (loading) {
                        dirtyFlags |= 0x8L;
                    } else {
                        dirtyFlags |= 0x4L;
                    }
                }
                if (!loading) {
                    // 8 is View.GONE, and the break skips the reset to 0, View.VISIBLE. Example:
                    // after invalidateAll with loading false, the flags are 2, 2 & 3 is 2, so
                    // emptyView becomes gone.
                    loadingViewVisibility = 8;
                    break resolveVisibility;
                }
            }
            loadingViewVisibility = 0;
        }
        if ((dirtyFlags & 0x3L) != 0x0L) {
            this.emptyView.setVisibility(loadingViewVisibility);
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
            // Bit 1 alone passes the same mask as a loading change, so the current value is
            // applied again.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    private AppBarRecyclerBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (AppBarLayout) bindings[2], (TextView) bindings[1], (RecyclerView) bindings[4], (Toolbar) bindings[3]);
        this.mRootLayout = (LinearLayout) bindings[0];
        // Clearing the tags set during inflation marks these views as bound; the root tag is then
        // pointed at this binding.
        this.mRootLayout.setTag(null);
        this.emptyView.setTag(null);
        this.setRootTag(root);
        // Forces the first pass so emptyView reflects the loading value at construction.
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (com.altevo.freeofflinemusic.BR.isEmpty == variableId) {
            // The cast unboxes the Object, so a null value throws NullPointerException and a
            // non-Boolean throws ClassCastException.
            setLoading((boolean) variable);
        }
        else {
            // Any other id is reported as not handled.
            variableSet = false;
        }
        return variableSet;
    }
}
