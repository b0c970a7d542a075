/*
 * Binds a NativeAdLayout root that includes the native_layout_small_custom layout as a child
 * binding, adContent. Each operation also reaches the child: executeBindings runs the child's
 * pending bindings, hasPendingBindings checks both, and invalidateAll invalidates both before
 * requesting a rebind. The constructor links the child with setContainedBinding before the first
 * invalidation.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.ads.NativeAdLayout;
import com.sing.karaoke.free.time.R;

public class NativeAdContainerBinding extends FbNativeSmallAdBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        (sIncludes = new ViewDataBinding.IncludedLayouts(2)).setIncludes(0, new String[]{"native_layout_small_custom"}, new int[]{1}, new int[]{R.layout.native_layout_small_custom});
        // No views are found by id; slot 0 is the root and slot 1 the included binding.
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;

    public NativeAdContainerBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        // Runs after this binding's own flags are cleared, and the child's own dirty state decides
        // what it rebinds.
        executeBindingsOn(this.adContent);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here too.
        if (this.adContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        // The child is invalidated first, so the pass requested next finds its work already
        // marked.
        this.adContent.invalidateAll();
        this.requestRebind();
    }

    private NativeAdContainerBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The third argument reserves one local field slot, where the other bindings pass 0.
        super(bindingComponent, root, 1, (NativeSmallAdBaseBinding) bindings[1], (NativeAdLayout) bindings[0]);
        // Makes this binding the container of the child, so the child's rebind requests go through
        // this binding.
        this.setContainedBinding(this.adContent);
        this.adLayout.setTag(null);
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
