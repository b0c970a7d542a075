/*
 * Concrete binding for a FrameLayout that holds a single ViewStub, wrapped in a ViewStubProxy. It
 * has no variables. A pass clears its own bit and, once the stub is inflated and has a binding,
 * runs that binding's pending work in the same pass.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.sing.karaoke.free.time.R;

public class ViewStubHolderImplBinding extends ViewStubHolderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The stub takes slot 1; slot 0 is the FrameLayout root.
        sViewsWithIds.put(R.id.fragmentViewStub, 1);
    }

    // views
    @NonNull
    private final FrameLayout mboundView0;

    /**
     * All bits are set until the constructor's invalidateAll sets 0x1.
     */
    private long mDirtyFlags = -1L;

    public ViewStubHolderImplBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root and the stub.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ViewStubHolderImplBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The proxy is created inline because the base constructor stores it in a final field.
        super(bindingComponent, root, 0
                , new ViewStubProxy((ViewStub) bindings[1])
        );
        // Registers this binding as the proxy's container, so the stub's layout is bound with this
        // binding's component when it is inflated.
        this.viewStubProxy.setContainingBinding(this);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        super.setRootTag(root);
        invalidateAll();
    }

    /**
     * Executes pending bindings.
     */
    @Override
    protected void executeBindings() {
        // Only this binding's bit is reset; the stub's binding keeps its own flags until
        // executeBindingsOn runs it.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // the stub's binding exists only once it has been inflated
        if (viewStubProxy.getBinding() != null) {
            executeBindingsOn(viewStubProxy.getBinding());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own bit is checked; the stub's binding is not asked.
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
            // Assigning 0x1 and requesting a rebind schedules a pass that also runs the stub's
            // binding if it exists.
            mDirtyFlags = 0x1L;
        }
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
