/*
 * Concrete binding for the AdMob medium ad layout, whose root is the UnifiedNativeAdView and whose
 * content is an included binding. It has no variables. Its methods only keep the included binding
 * in step: they run its bindings, report its pending state and invalidate it along with this
 * binding.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.sing.karaoke.free.time.R;

public class NativeAdMediumCustomBinding extends NativeAdMediumAdmobBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        // Declares one include under the root (slot 0): native_layout_medium_custom in slot 1,
        // bound as NativeAdMediumCustomContentBinding.
        sIncludes.setIncludes(0, new String[]{"native_layout_medium_custom"}, new int[]{1}, new int[]{R.layout.native_layout_medium_custom});
        // No view is looked up by id, so the root and the include are the only two slots.
        sViewsWithIds = null;
    }

    /**
     * All bits are set until the constructor's invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;

    public NativeAdMediumCustomBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private NativeAdMediumCustomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (NativeAdMediumCustomContentBinding) bindings[1]
                , (UnifiedNativeAdView) bindings[0]
        );
        // Makes this binding the content binding's container, so rebinds it requests are forwarded
        // here.
        setContainedBinding(adContent);
        this.adView.setTag(null);
        super.setRootTag(root);
        invalidateAll();
    }

    /**
     * Executes pending bindings.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the content binding's pending work inside this pass.
        executeBindingsOn(this.adContent);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the content layout also counts as pending here.
        if (adContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Invalidating the content binding before requestRebind means the next pass finds work in
        // both.
        this.adContent.invalidateAll();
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
