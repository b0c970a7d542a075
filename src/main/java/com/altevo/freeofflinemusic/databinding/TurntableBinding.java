/*
 * Binds the turntable layout: a RelativeLayout root at slot 0, the circular thumbnail at slot 1
 * and the tone arm image at slot 2. The views go to CircleThumbBinding, and the root is kept
 * privately so its tag can be cleared. No variables exist, so each binding pass only clears the
 * dirty flag that invalidateAll set.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.altevo.freeofflinemusic.ui.widget.CircleImageView;
import com.sing.karaoke.free.time.R;

public class TurntableBinding extends CircleThumbBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.myImageViewThumb, 1);
        sViewsWithIds.put(R.id.myImageViewToneArm, 2);
    }

    @NonNull
    private final RelativeLayout mRootLayout;
    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 1.
     */
    private long mDirtyFlags = -1L;

    public TurntableBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Three slots: the root plus the two ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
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

    private TurntableBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The casts throw ClassCastException if the views found under these ids have other types.
        super(bindingComponent, root, 0, (CircleImageView) bindings[1], (ImageView) bindings[2]);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // Registers this binding on the root so the data binding library can find it from the
        // view.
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
