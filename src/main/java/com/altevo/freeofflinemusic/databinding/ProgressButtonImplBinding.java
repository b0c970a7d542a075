/*
 * Concrete binding that shows either the action button or the loading container, depending on
 * loading. setLoading stores the value, sets dirty bit 0x1, notifies observers and requests a
 * rebind. The constructor's invalidateAll sets bit 0x2, so the first pass applies the starting
 * value. executeBindings takes and clears the bits under the lock; when either bit is set, it
 * writes both visibilities together.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sing.karaoke.free.time.R;

public class ProgressButtonImplBinding extends ProgressButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the text and progress bar are found by id (slots 3 and 4). The loading container
        // (slot 1) and button (slot 2) have no entry here and are the views whose tags the
        // constructor clears.
        sViewsWithIds.put(R.id.myTextViewProgress, 3);
        sViewsWithIds.put(R.id.myProgressBar, 4);
    }

    // views
    @NonNull
    private final RelativeLayout mboundView0;

    /**
     * All bits are set until invalidateAll narrows them to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ProgressButtonImplBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, indices 0 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ProgressButtonImplBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[2]
                , (LinearLayout) bindings[1]
                , (ProgressBar) bindings[4]
                , (TextView) bindings[3]
        );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The button and loading container carry the bound visibilities, so their tags are reset
        // once mapping is done.
        this.myButtonRetry.setTag(null);
        this.myLayoutLoding.setTag(null);
        super.setRootTag(root);
        invalidateAll();
    }

    /**
     * Example: setLoading(true) leaves flags 0x1. The next pass hides the button with INVISIBLE
     * and makes the loading container VISIBLE.
     */
    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified now, while the views change only in the pass that requestRebind
        // schedules.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the flags under the lock keeps bits set during this pass for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean loading = this.loading;
        int presenterActionButtonAndroidViewVisibilityLoadingInvisibleVisible = 0;
        int presenterLoadingContainerAndroidViewVisibleLoadingInvisible = 0;
        // 0x3 combines the loading bit 0x1 and the invalidateAll bit 0x2, so either one recomputes
        // both visibilities.
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                if (loading) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }
            // INVISIBLE, not GONE, keeps the hidden button's space in the layout.
            if (loading) {
                presenterActionButtonAndroidViewVisibilityLoadingInvisibleVisible = View.INVISIBLE;
            } else {
                presenterActionButtonAndroidViewVisibilityLoadingInvisibleVisible = View.VISIBLE;
            }
            // The container gets the opposite value to the button, so after each pass exactly one
            // of the two is visible.
            if (loading) {
                presenterLoadingContainerAndroidViewVisibleLoadingInvisible = View.VISIBLE;
            } else {
                presenterLoadingContainerAndroidViewVisibleLoadingInvisible = View.INVISIBLE;
            }
        }
        // Both views are written under the same mask, so they always change together.
        if ((dirtyFlags & 0x3L) != 0) {
            this.myButtonRetry.setVisibility(presenterActionButtonAndroidViewVisibilityLoadingInvisibleVisible);
            this.myLayoutLoding.setVisibility(presenterLoadingContainerAndroidViewVisibleLoadingInvisible);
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
            // Bit 0x2 is inside the 0x3 mask, so a full invalidation reapplies the current loading
            // value to both views.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /* flag mapping
        flag 0 (0x1L): loading
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change is reported.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The cast unboxes the argument, so a null or non-Boolean value throws. Other ids return
        // false.
        if (com.altevo.freeofflinemusic.BR.isLoading == variableId) {
            setLoading((boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
