/*
 * Binds a RelativeLayout root holding a single NativeAdsLayout, with no variables or expressions.
 * The public constructor maps the tree into a two-slot array. The private one passes slot 1 to the
 * base class, clears the root tag, links the root to this binding and requests a first rebind.
 * After that, the dirty flag is the only state.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sing.karaoke.free.time.R;

public class NativeAdsBinding extends NativeAdsBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // myNativeAdsLayout takes slot 1 because the private constructor reads slot 0 as the root, so
    // mapBindings is given an array size of 2.
    sViewsWithIds.put(R.id.myNativeAdsLayout, 1);
  }

  // views
  @NonNull
  private final RelativeLayout mboundView0;

  private long mDirtyFlags = -1L;

  public NativeAdsBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private NativeAdsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ixbezo.bananaone.ui.widget.medium.NativeAdsLayout) bindings[1]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    // Schedules executeBindings through the base class; since that method only clears the flag,
    // the rebind changes no views.
    requestRebind();
}

  @Override
  @SuppressWarnings("unchecked")
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }
}
