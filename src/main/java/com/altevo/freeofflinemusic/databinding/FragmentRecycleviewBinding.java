/*
 * Binds a RecyclerView screen whose progressView is shown or hidden by the isLoading variable.
 * setVariable or setLoading stores the value, sets dirty bit 0x1 and requests a rebind.
 * executeBindings then reads the flags, clearing them under the lock, and updates progressView's
 * visibility when the value or the "all" bit is dirty.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sing.karaoke.free.time.R;

public class FragmentRecycleviewBinding extends FragmentGridBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Only the RecyclerView is listed by id; progressView fills slot 1 without an entry here.
    sViewsWithIds.put(R.id.recyclerview, 2);
  }

  // views
  @NonNull
  private final RelativeLayout mboundView0;

  private long mDirtyFlags = -1L;

  public FragmentRecycleviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentRecycleviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ProgressBar) bindings[1]
        , (RecyclerView) bindings[2]
        );
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    // progressView carries a bound expression, so its mapping tag is cleared along with the
    // root's.
    this.progressView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the "all" bit; together with loading's 0x1 it makes the 0x3 mask that
        // executeBindings tests.
        mDirtyFlags = 0x2L;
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
    boolean variableSet = true;
    // Only BR.isLoading is accepted; any other id returns false. The unboxing cast throws if the
    // variable is null or not a Boolean.
    if (com.altevo.freeofflinemusic.BR.isLoading == variableId) {
        setLoading((boolean) variable);
    }
    else {
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setLoading(boolean loading) {
    this.loading = loading;
    synchronized(this) {
        // Marks loading dirty so the next pass recomputes visibility.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(com.altevo.freeofflinemusic.BR.isLoading);
    // Schedules a rebind instead of running one now, so several changes in a row give a single
    // pass.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Takes a copy of the flags and clears them under the lock, so a change made during this
        // pass sets bits for the next one instead of being lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    boolean loading = this.loading;
    int loadingViewVISIBLEViewGONE = 0;

    // Runs when loading (0x1) or "all" (0x2) is dirty. For example, the first pass after
    // invalidateAll sees 0x2, and with loading still false it sets progressView to GONE.
    if ((dirtyFlags & 0x3L) != 0) {
        if((dirtyFlags & 0x3L) != 0) {
            if(loading) {
                    // These bits only record which branch was taken; nothing after this point
                    // reads them.
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
        // read loading ? View.VISIBLE : View.GONE
        loadingViewVISIBLEViewGONE = ((loading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {
        // api target 1

        this.progressView.setVisibility(loadingViewVISIBLEViewGONE);
    }
  }
  /* flag mapping
      flag 0 (0x1L): loading
      flag 1 (0x2L): null
      flag 2 (0x4L): loading ? View.VISIBLE : View.GONE
      flag 3 (0x8L): loading ? View.VISIBLE : View.GONE
  flag mapping end*/
}
