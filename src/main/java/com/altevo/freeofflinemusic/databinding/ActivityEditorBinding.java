/*
 * Binds the editor layout: a root LinearLayout holding a title TextView, start and end SeekBars
 * and a save Button, which it exposes as public fields. The layout has no variables and no
 * observed fields, so a rebind only clears the single dirty bit and does nothing else.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sing.karaoke.free.time.R;

public class ActivityEditorBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps each view id to its slot in the bindings array that mapBindings fills; slot 0 is the
    // root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.myTextViewTitle, 1);
    sViewsWithIds.put(R.id.mySeekBarStart, 2);
    sViewsWithIds.put(R.id.mySeekBarEnd, 3);
    sViewsWithIds.put(R.id.myButtonSave, 4);
  }

  @NonNull
  public final Button myButtonSave;

  @NonNull
  public final SeekBar mySeekBarEnd;

  @NonNull
  public final SeekBar mySeekBarStart;

  @NonNull
  public final TextView myTextViewTitle;

  // views
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Starts with all bits set, so a binding counts as pending before its first pass.
   */
  private long mDirtyFlags = -1L;

  public ActivityEditorBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 slots: the root plus the four views with ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ActivityEditorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.myButtonSave = (Button) bindings[4];
    this.mySeekBarEnd = (SeekBar) bindings[3];
    this.mySeekBarStart = (SeekBar) bindings[2];
    this.myTextViewTitle = (TextView) bindings[1];
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the tag the layout set on the root, after mapBindings has already used it.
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
    // The layout declares no variables; every call is reported as handled and nothing is stored.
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
        // There are no expressions to evaluate, so binding only clears the flag.
        mDirtyFlags = 0;
    }
  }
}
