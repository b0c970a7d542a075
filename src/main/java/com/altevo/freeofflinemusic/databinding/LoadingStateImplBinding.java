/*
 * Concrete binding for a loading-state layout that embeds layout_lost_connection as an
 * ErrorRetryBinding and has no variables of its own. Its work is housekeeping for that child. The
 * constructor makes this binding its container, and executeBindings runs the child's pending
 * bindings. hasPendingBindings also asks the child, and invalidateAll invalidates the child before
 * scheduling a pass here.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sing.karaoke.free.time.R;

public class LoadingStateImplBinding extends LoadingStateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include sits under the root (slot 0) and fills slot 1, which the constructor casts
        // to ErrorRetryBinding. The three views found by id take slots 2 to 4.
        sIncludes.setIncludes(0, new String[]{"layout_lost_connection"}, new int[]{1}, new int[]{R.layout.layout_lost_connection});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.myLoading, 2);
        sViewsWithIds.put(R.id.progress_view, 3);
        sViewsWithIds.put(R.id.myTextViewLoading, 4);
    }

    // views
    @NonNull
    private final RelativeLayout mboundView0;

    private long mDirtyFlags = -1L;

    public LoadingStateImplBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, indices 0 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LoadingStateImplBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (ErrorRetryBinding) bindings[1]
                , (LinearLayout) bindings[2]
                , (TextView) bindings[4]
                , (ProgressBar) bindings[3]
        );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the child's container, so a rebind the child requests is forwarded
        // here; this happens before invalidateAll touches the child.
        setContainedBinding(errorRetry);
        super.setRootTag(root);
        invalidateAll();
    }

    /**
     * Executes pending bindings.
     */
    @Override
    protected void executeBindings() {
        // Only this binding's bit is reset; the child clears its own flags when executeBindingsOn
        // runs it.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.errorRetry);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change inside the included layout counts as pending here too.
        if (errorRetry.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // The child is invalidated first, so the pass scheduled next finds work in it through
        // executeBindingsOn.
        this.errorRetry.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is matched; the argument is ignored and true is returned.
        boolean variableSet = true;
        return variableSet;
    }
}
