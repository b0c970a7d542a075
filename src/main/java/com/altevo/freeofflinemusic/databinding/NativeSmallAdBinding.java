/*
 * Binds the small native ad content layout, a ConstraintLayout root with sixteen views that have
 * ids, and no variables. The public constructor maps the tree into seventeen slots. The private
 * one passes sixteen of them to the base constructor in its parameter order, then clears the root
 * tag, links the root and requests a first rebind. After that, the only state is the dirty flag,
 * guarded by the instance lock.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sing.karaoke.free.time.R;

public class NativeSmallAdBinding extends NativeSmallAdBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Ids take slots 1 to 16 and slot 0 is the root, so mapBindings is sized 17; the content id is
    // read from a different R class than the other ids.
    sViewsWithIds.put(R.id.myImageViewDefaultBg, 1);
    sViewsWithIds.put(R.id.native_ad_container, 2);
    sViewsWithIds.put(R.id.myLayoutExtra, 3);
    sViewsWithIds.put(R.id.AdAttribution, 4);
    sViewsWithIds.put(R.id.native_ad_sponsored_label, 5);
    sViewsWithIds.put(R.id.sponsored_image, 6);
    sViewsWithIds.put(R.id.myLayoutIconContainer, 7);
    sViewsWithIds.put(R.id.native_ad_icon_image, 8);
    sViewsWithIds.put(com.mopub.mobileads.R.id.content, 9);
    sViewsWithIds.put(R.id.primary, 10);
    sViewsWithIds.put(R.id.row_two, 11);
    sViewsWithIds.put(R.id.ratingBar, 12);
    sViewsWithIds.put(R.id.secondary, 13);
    sViewsWithIds.put(R.id.cta, 14);
    sViewsWithIds.put(R.id.ad_choices_container, 15);
    sViewsWithIds.put(R.id.native_ad_privacy_information_icon_image, 16);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Starts at -1 and is overwritten with 1 by the constructor's invalidateAll, so the first
   * hasPendingBindings call after construction returns true.
   */
  private long mDirtyFlags = -1L;

  public NativeSmallAdBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private NativeSmallAdBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are reordered to match the base parameters: for example, bindings[14], the cta view,
    // becomes callToAction and then the ctaButton field, and bindings[2], native_ad_container,
    // becomes adContainer and then nativeAdView.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[4]
        , (android.widget.RelativeLayout) bindings[15]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.TextView) bindings[14]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.RelativeLayout) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[10]
        , (android.widget.RatingBar) bindings[12]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.TextView) bindings[13]
        , (android.widget.ImageView) bindings[6]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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
