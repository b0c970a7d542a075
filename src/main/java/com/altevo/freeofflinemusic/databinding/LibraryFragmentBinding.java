/*
 * Abstract base for the library screen binding. It exposes the content layout, the loading layout,
 * the tabs and the view pager, and holds mSearchVisible for a subclass to drive through
 * setHideTabs. The static inflate methods inflate R.layout.fragment_library through the data
 * binding library, which creates the concrete binding for that layout.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.altevo.freeofflinemusic.ui.widget.LoadingLayout;
import com.sing.karaoke.free.time.R;

public abstract class LibraryFragmentBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LoadingLayout loadingLayout;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;
    /**
     * Written by a subclass's setHideTabs; in LibrarySearchBinding, true hides the tab layout.
     */
    protected boolean mSearchVisible;

    protected LibraryFragmentBinding(@Nullable final Object bindingComponent, @NonNull final View root, final int you, final AppBarLayout appBarLayout, final LinearLayout contentLayout, final LoadingLayout loadingLayout, final TabLayout tabLayout, final ViewPager viewPager) {
        super(bindingComponent, root, you);
        this.contentLayout = contentLayout;
        this.loadingLayout = loadingLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static LibraryFragmentBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // Uses the process-wide default DataBindingComponent, which is null unless one has been
        // set.
        return inflate(inflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LibraryFragmentBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent, @Nullable final Object component) {
        // inflateInternal returns the binding created for the layout, cast to this type.
        return inflateInternal(inflater, R.layout.fragment_library, viewGroup, attachToParent, component);
    }

    public abstract void setHideTabs(final boolean visible);
}
