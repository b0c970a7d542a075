/*
 * Binds the error-with-retry layout: a LinearLayout root, a message TextView and a retry Button,
 * all kept by the ErrorRetryBinding base. No variables exist, so executeBindings only clears the
 * dirty flag that invalidateAll sets. Construction maps three slots, passes them to the base,
 * clears the root tag, attaches the binding to the root, then requests a pass.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sing.karaoke.free.time.R;

public class ErrorMessageBinding extends ErrorRetryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_error_message, 1);
        // Index 2, found under the id myButtonReTry, is cast to Button and stored as retryButton.
        // The root at index 0 becomes rootLayout.
        sViewsWithIds.put(R.id.myButtonReTry, 2);
    }

    private long mDirtyFlags = -1L;

    public ErrorMessageBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Three slots: the root at 0 plus the two ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing under the lock keeps hasPendingBindings consistent with an invalidateAll
            // running on another thread.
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
            // Any nonzero value counts as pending; 1 is the only bit this layout uses.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    private ErrorMessageBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (Button) bindings[2], (TextView) bindings[1]);
        this.rootLayout.setTag(null);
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
