/*
 * Binds the home screen: a root RelativeLayout, a BottomNavigationView, and a bottom LinearLayout
 * that includes the small player panel as a nested PlayerControlBinding. The parent observes that
 * child binding as local field 0. Its pending state combines its own dirty bits with the child's,
 * and invalidateAll and executeBindings pass through to the child, so the two rebind together.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sing.karaoke.free.time.R;

public class ActivityHomeBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // 4 slots. setIncludes(1, ...) declares that the container in slot 1, myLayoutBottom, includes
    // the player panel layout, whose binding fills slot 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(1, new String[] {"layout_small_music_player_panel"}, new int[] {2}, new int[] {R.layout.layout_small_music_player_panel});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bottomNavigationView, 3);
  }

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final LinearLayout myLayoutBottom;

  @NonNull
  public final PlayerControlBinding myLayoutSmallPanel;

  // views
  @NonNull
  private final RelativeLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ActivityHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ActivityHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 1 reserves field 0 for watching the included panel binding.
    super(bindingComponent, root, 1);
    this.bottomNavigationView = (BottomNavigationView) bindings[3];
    this.myLayoutBottom = (LinearLayout) bindings[1];
    this.myLayoutBottom.setTag(null);
    this.myLayoutSmallPanel = (PlayerControlBinding) bindings[2];
    // Registers the panel as a child binding so the parent drives its rebinds.
    setContainedBinding(this.myLayoutSmallPanel);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 means "all"; 0x1 records a change reported by the panel.
        mDirtyFlags = 0x2L;
    }
    // Invalidates the included panel as well, so a full rebind also refreshes its views.
    myLayoutSmallPanel.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // The child's pending bindings count as pending for the parent too.
    if (myLayoutSmallPanel.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeMyLayoutSmallPanel((PlayerControlBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeMyLayoutSmallPanel(PlayerControlBinding MyLayoutSmallPanel, int fieldId) {
    // Only a BR._all notification from the panel marks the parent dirty; changes to single
    // properties return false.
    if (fieldId == com.altevo.freeofflinemusic.BR._all) {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
        }
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
    // Runs the panel's own pending bindings after the parent has cleared its flags.
    executeBindingsOn(myLayoutSmallPanel);
  }
}
