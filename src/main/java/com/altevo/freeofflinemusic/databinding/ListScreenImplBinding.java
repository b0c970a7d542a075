/*
 * Concrete binding for a list screen that toggles a progress bar and a content view, each from its
 * own boolean. setIsBuffering drives the progress bar and setIsEmpty drives contentLayout. Each
 * setter stores its value in an inherited field, sets its own dirty bit, notifies observers and
 * requests a rebind. executeBindings then updates only the views whose bits are set. invalidateAll
 * sets a bit that both update masks include, so a full pass refreshes both views.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sing.karaoke.free.time.R;

public class ListScreenImplBinding extends ActivityQueueBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 3 to 5 are found by view id. Slot 0 is the root, and slots 1 and 2 have no id
        // entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.recyclerview, 5);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ProgressBar mboundView1;

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ListScreenImplBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indices 0 to 5, as read by the casts below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ListScreenImplBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[3]
                , (TextView) bindings[2]
                , (RecyclerView) bindings[5]
                , (Toolbar) bindings[4]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.contentLayout.setTag(null);
        super.setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 0x2, which only the 0x6 mask tests, so a buffering change updates the progress bar
     * (mboundView1) without touching contentLayout.
     */
    @Override
    public void setIsBuffering(boolean showProgress) {
        this.showProgress = showProgress;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Observers are notified in this call, while the view update waits for the pass that
        // requestRebind schedules.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Sets bit 0x1, which only the 0x5 mask tests, so it changes contentLayout alone: true makes
     * it VISIBLE, false makes it GONE.
     */
    @Override
    public void setIsEmpty(boolean showContent) {
        this.showContent = showContent;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags under the lock keeps bits set during this pass for the next
        // one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showContent = this.showContent;
        boolean showProgress = this.showProgress;
        int showContentAndroidViewVisibleGone = 0;
        int showProgressAndroidViewVisibleGone = 0;
        // 0x5 is bit 0x1 (showContent) plus the full-invalidation bit 0x4. Example: after
        // setIsEmpty(false) the flags are 0x1. Since 0x1 & 0x5 = 0x1, this block yields 8 (GONE),
        // while 0x1 & 0x6 = 0 skips the progress block.
        if ((dirtyFlags & 0x5L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                if (showContent) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if (!showContent) {
                showContentAndroidViewVisibleGone = 8;
            } else {
                showContentAndroidViewVisibleGone = 0;
            }
        }
        // 0x6 is bit 0x2 (showProgress) plus 0x4. showProgress true gives 0 (VISIBLE), and false
        // gives 8 (GONE).
        if ((dirtyFlags & 0x6L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                if (showProgress) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            if (showProgress) {
                showProgressAndroidViewVisibleGone = 0;
            } else {
                showProgressAndroidViewVisibleGone = 8;
            }
        }
        // Each view is written only under the same mask that computed its value, so a view whose
        // bit is clear keeps its current visibility.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView1.setVisibility(showProgressAndroidViewVisibleGone);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.contentLayout.setVisibility(showContentAndroidViewVisibleGone);
        }
    }

    @Override
    public boolean hasPendingBindings() {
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
            // Bit 0x4 is in both masks, so the first pass after construction sets both views from
            // the current field values.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /* flag mapping
        flag 0 (0x1L): showContent
        flag 1 (0x2L): showProgress
        flag 2 (0x4L): null
    flag mapping end*/

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change is reported.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The cast unboxes the argument, so a null or non-Boolean value throws. An unmatched id
        // falls through and returns false.
        if (com.altevo.freeofflinemusic.BR.isEmpty == variableId) {
            setIsEmpty((boolean) variable);
        }
        else if (com.altevo.freeofflinemusic.BR.isBuffering == variableId) {
            setIsBuffering((boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
