/*
 * Concrete binding for the app-bar list layout. mapBindings collects the views into a seven-slot
 * array, and the constructor hands them to the base class. Its one binding sets contentLayout's
 * visibility from the inherited visible field. Pending work is a bit set in mDirtyFlags, guarded
 * by synchronizing on this. The constructor and invalidateAll set a bit and request a rebind.
 * executeBindings later takes and clears the bits and applies the visibility.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.altevo.freeofflinemusic.ui.widget.LoadingLayout;
import com.sing.karaoke.free.time.R;

public class AppBarListImplBinding extends AppBarListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root. Slot 1, the
        // content layout, has no id entry here and is the view whose tag the constructor clears
        // after mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.swipe_container, 3);
        sViewsWithIds.put(R.id.recyclerview, 4);
        sViewsWithIds.put(R.id.progress_view, 5);
        sViewsWithIds.put(R.id.myLayoutLoading, 6);
    }

    // views
    @NonNull
    private final CoordinatorLayout mboundView0;

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public AppBarListImplBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, indices 0 to 6, matching the casts in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private AppBarListImplBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[2]
                , (LoadingLayout) bindings[6]
                , (LinearLayout) bindings[1]
                , (ProgressBar) bindings[5]
                , (RecyclerView) bindings[4]
                , (SwipeRefreshLayout) bindings[3]
        );
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.contentLayout.setTag(null);
        super.setRootTag(root);
        // Schedules the first pass, so contentLayout gets a visibility even if visible is never
        // changed.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing the flags under the lock lets a change made during this pass set new
        // bits for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean visible = this.visible;
        int contentLayoutVisibility = 0;
        // Mask 0x3 combines bit 0x1 (visible) with bit 0x2 (set by invalidateAll), so either a
        // variable change or a full invalidation recomputes the visibility.
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                if (visible) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // 0 is View.VISIBLE and 8 is View.GONE. Example: with visible still false, the first
            // pass sees flags 0x2; 0x2 & 0x3 is nonzero, so contentLayout is set to GONE.
            if (visible) {
                contentLayoutVisibility = 0;
            } else {
                contentLayoutVisibility = 8;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.contentLayout.setVisibility(contentLayoutVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including the all-ones starting value.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops any earlier single-variable bit. The 0x3 mask
            // already covers bit 0x2, so nothing is skipped.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /* flag mapping
        flag 0 (0x1L): visible
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so a field change is never
        // reported.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is matched: the argument is ignored and true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }
}
