/*
 * Binds the small ad wrapper layout. The public constructor maps the view tree once into an array,
 * and the private one hands the root ad view and the included content binding to the base class,
 * then marks everything dirty. A dirty flag, read and written under the instance lock, tracks
 * pending work. executeBindings clears it and forwards to the included binding, and
 * hasPendingBindings reports work in either one.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sing.karaoke.free.time.R;

public class AdmobNativeSmallBinding extends AdmobNativeSmallBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(2);
    // Slot 0 is the root, and the included native_layout_small_custom binding is placed at
    // bindings[1], which the private constructor casts to NativeSmallAdBaseBinding.
    sIncludes.setIncludes(0, new String[] {"native_layout_small_custom"}, new int[] {1}, new int[] {R.layout.native_layout_small_custom});
    sViewsWithIds = null;
  }

  /**
   * Starts as -1, with every bit set, so the binding counts as pending until executeBindings first
   * sets it to 0.
   */
  private long mDirtyFlags = -1L;

  public AdmobNativeSmallBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private AdmobNativeSmallBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (NativeSmallAdBaseBinding) bindings[1]
        , (com.google.android.gms.ads.formats.UnifiedNativeAdView) bindings[0]
        );
    this.setContainedBinding(adContent);
    this.adView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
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
        // The value is 2 rather than 1; any nonzero value makes hasPendingBindings report true.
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
