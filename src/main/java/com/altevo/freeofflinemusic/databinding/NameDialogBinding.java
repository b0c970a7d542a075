/*
 * Binds the name dialog layout, which has no variables. The public constructor maps the tree into
 * four slots, and the private one gives the buttons and the edit text to the base class, which
 * exposes them to callers. The only state is a dirty flag under the instance lock, raised by
 * invalidateAll and cleared by executeBindings.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sing.karaoke.free.time.R;

public class NameDialogBinding extends NameDialogBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0 is the root LinearLayout, and the edit text takes 1, save 2 and cancel 3, so the
    // private constructor passes bindings[3], [2] and [1] in the base's cancel, save, name order.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.myDeitTextName, 1);
    sViewsWithIds.put(R.id.myButtonSave, 2);
    sViewsWithIds.put(R.id.myButtonCancel, 3);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Begins at -1 and is set to 1 by the constructor's invalidateAll, so hasPendingBindings stays
   * true until executeBindings stores 0.
   */
  private long mDirtyFlags = -1L;

  public NameDialogBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private NameDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[3]
        , (android.widget.Button) bindings[2]
        , (android.widget.EditText) bindings[1]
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
