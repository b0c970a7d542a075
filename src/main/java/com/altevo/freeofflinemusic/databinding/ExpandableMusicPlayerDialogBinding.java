/*
 * Binds the expanded player dialog layout. A root RelativeLayout holds 19 views with ids, among
 * them album art, title and description, time labels, a seek bar, playback and tone buttons, a
 * loading bar and an ad container. The views are found by slot and handed to the
 * MusicPlayerBinding constructor, which holds them as fields; this class keeps only the root. It
 * has no variables and no observed fields, so a rebind only clears its single dirty bit.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sing.karaoke.free.time.R;

public class ExpandableMusicPlayerDialogBinding extends MusicPlayerBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 1 to 19 hold the views with ids; slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.myViewContainer, 1);
    sViewsWithIds.put(R.id.myImageViewAlbum, 2);
    sViewsWithIds.put(R.id.myLayoutFront, 3);
    sViewsWithIds.put(R.id.myTextViewMediaTitle, 4);
    sViewsWithIds.put(R.id.myTextViewMediaDes, 5);
    sViewsWithIds.put(R.id.myImageButtonRingtone, 6);
    sViewsWithIds.put(R.id.myImageButtonDefaultAlarm, 7);
    sViewsWithIds.put(R.id.myImageButtonDefaultNotification, 8);
    sViewsWithIds.put(R.id.myImageButtonMore, 9);
    sViewsWithIds.put(R.id.curTimeTv, 10);
    sViewsWithIds.put(R.id.mBigSeekbar, 11);
    sViewsWithIds.put(R.id.durationTv, 12);
    sViewsWithIds.put(R.id.myButtonShuffle, 13);
    sViewsWithIds.put(R.id.myButtonPrev, 14);
    sViewsWithIds.put(R.id.myPlayPauseView, 15);
    sViewsWithIds.put(R.id.myProgressBarLoading, 16);
    sViewsWithIds.put(R.id.myButtonNext, 17);
    sViewsWithIds.put(R.id.myButtonRepeat, 18);
    sViewsWithIds.put(R.id.myNativeAdsLayout, 19);
  }

  // views
  @NonNull
  private final RelativeLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ExpandableMusicPlayerDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 20 slots: the root plus the 19 views with ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }

  private ExpandableMusicPlayerDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the MusicPlayerBinding parameter order, not the slot order. For example,
    // the first three are slot 10 (curTimeTv), slot 12 (durationTv) and slot 11 (mBigSeekbar). A
    // wrong slot index either throws ClassCastException on a type mismatch or silently swaps two
    // views of the same type, such as the time labels.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[12]
        , (android.widget.SeekBar) bindings[11]
        , (android.widget.Button) bindings[17]
        , (android.widget.Button) bindings[14]
        , (android.widget.ImageView) bindings[18]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.Button) bindings[7]
        , (android.widget.Button) bindings[8]
        , (android.widget.Button) bindings[9]
        , (android.widget.Button) bindings[6]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[3]
        , (ixbezo.bananaone.ui.widget.medium.NativeAdsLayout) bindings[19]
        , (com.altevo.freeofflinemusic.ui.widget.playpause.PlayPauseView) bindings[15]
        , (android.widget.ProgressBar) bindings[16]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.RelativeLayout) bindings[1]
        );
    // The root is not one of the superclass arguments, so it is kept here.
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag and stands for "rebind everything".
        mDirtyFlags = 0x1L;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any variable id and stores nothing, because the layout declares no variables.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Only clears the flag, because the layout has no binding expressions.
        mDirtyFlags = 0;
    }
  }
}
