/*
 * Binds the medium ad wrapper: a NativeAdLayout root with an included medium content layout that
 * has its own NativeAdMediumCustomContentBinding. Construction maps both into a two-slot array,
 * registers the content binding as a child and marks both dirty. executeBindings clears this
 * binding's flag and then runs the child's, and hasPendingBindings is true while either has work.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sing.karaoke.free.time.R;

public class MediumNativeAdBinding extends NativeAdMediumFacebookBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(2);
    // The include at index 0 puts the native_layout_medium_custom binding into bindings[1],
    // matching the cast in the private constructor.
    sIncludes.setIncludes(0, new String[] {"native_layout_medium_custom"}, new int[] {1}, new int[] {R.layout.native_layout_medium_custom});
    sViewsWithIds = null;
  }

  private long mDirtyFlags = -1L;

  public MediumNativeAdBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private MediumNativeAdBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (NativeAdMediumCustomContentBinding) bindings[1]
        , (com.facebook.ads.NativeAdLayout) bindings[0]
        );
    this.setContainedBinding(adContent);
    this.adLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
    // Forwarding here is what runs the included layout's bindings; because the flag is cleared
    // first under the lock, changes made during execution can mark it dirty again.
    ViewDataBinding.executeBindingsOn(adContent);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (adContent.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 2;
    }
    adContent.invalidateAll();
    requestRebind();
}

  @Override
  @SuppressWarnings("unchecked")
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        default:
        case 0 :
            return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }
}
