/*
 * Binds the library layout and keeps one flag, mSearchVisible, in step with the tab layout's
 * visibility. setHideTabs, also reached from setVariable with BR.searchVisible, stores the flag,
 * sets dirty bit 0, notifies listeners and requests a rebind; invalidateAll sets bit 1 instead.
 * executeBindings reads and clears the flags under the lock and sets the tab visibility when
 * either bit is set.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.altevo.freeofflinemusic.ui.widget.LoadingLayout;
import com.sing.karaoke.free.time.R;

public class LibrarySearchBinding extends LibraryFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.myLaoutSearch, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
        // Slot 0 is the root; slot 1, which has no entry here, is the tab layout found by its
        // binding tag.
        sViewsWithIds.put(R.id.myLayoutLoading, 5);
    }

    @NonNull
    private final LinearLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public LibrarySearchBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Six slots: the root, the tagged tab layout and the four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void setHideTabs(boolean visible) {
        // The value is stored before the flag is set, so any pass that sees the flag also sees the
        // new value.
        this.mSearchVisible = visible;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read after the flags are taken, so a later setHideTabs call sets a new bit and is
        // applied in the next pass.
        final boolean hideTabs = this.mSearchVisible;
        final long dirtyFlags2 = dirtyFlags & 0x3L;
        int tabLayoutVisibility = 0;
        // the tabs are gone while hidden
        resolveVisibility:
        {
            if (dirtyFlags2 != 0L) {
                if (dirtyFlags2 != 0L) {
                    if (hideTabs) {
                        dirtyFlags |= 0x8L;
                    } else {
                        dirtyFlags |= 0x4L;
                    }
                }
                if (hideTabs) {
                    // Example: setHideTabs(true) leaves the flags at 1, 1 & 3 is 1, so the tab
                    // layout becomes View.GONE (8); a later setHideTabs(false) sets it back to
                    // View.VISIBLE (0).
                    tabLayoutVisibility = 8;
                    break resolveVisibility;
                }
            }
            tabLayoutVisibility = 0;
        }
        if ((dirtyFlags & 0x3L) != 0x0L) {
            this.tabLayout.setVisibility(tabLayoutVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 applies the current flag again even if setHideTabs was never called.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    private LibrarySearchBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Slot 3, the search layout, becomes contentLayout, and slot 1 becomes tabLayout.
        super(bindingComponent, root, 0, (AppBarLayout) bindings[2], (LinearLayout) bindings[3], (LoadingLayout) bindings[5], (TabLayout) bindings[1], (ViewPager) bindings[4]);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // Both views found by tag are cleared here: the root and the tab layout.
        this.tabLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (com.altevo.freeofflinemusic.BR.searchVisible == variableId) {
            // A null or non-Boolean value makes the unboxing cast throw.
            setHideTabs((boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
