/*
 * Binds the timer dialog layout, a LinearLayout root with a seek bar, three text views and no
 * variables. The public constructor maps the tree into five slots. The private one hands the four
 * views to the base fields, then clears the root tag, links the root and requests a first rebind.
 * After that, the dirty flag under the instance lock is the only state.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sing.karaoke.free.time.R;

public class TimerDialogBinding extends TimerDialogBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // myTextViewTime takes slot 1, mSeekbar 2, myTextViewCancel 3 and myTextViewSetTimer 4. The
    // private constructor reorders these to the base order (seek bar, cancel, set timer, time) by
    // passing bindings[2], [3], [4] and [1].
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.myTextViewTime, 1);
    sViewsWithIds.put(R.id.mSeekbar, 2);
    sViewsWithIds.put(R.id.myTextViewCancel, 3);
    sViewsWithIds.put(R.id.myTextViewSetTimer, 4);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public TimerDialogBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private TimerDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.SeekBar) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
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
