/*
 * Abstract base for a refreshable list screen that keeps the loading layout, the RecyclerView, the
 * SwipeRefreshLayout and the toolbar as public final fields. The swipeRefresh parameter is stored
 * as swipeContainer, and the app bar layout is accepted without being kept. Subclasses such as
 * SwipeListBinding supply the views from their mapped slots.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.altevo.freeofflinemusic.ui.widget.LoadingLayout;

public abstract class RefreshableListBinding extends ViewDataBinding {

    @NonNull
    public final LoadingLayout loadingLayout;
    @NonNull
    public final RecyclerView recyclerview;
    @NonNull
    public final SwipeRefreshLayout swipeContainer;
    @NonNull
    public final Toolbar toolbar;

    protected RefreshableListBinding(@Nullable final Object bindingComponent, @NonNull final View root, final int you, final AppBarLayout appBarLayout, final LoadingLayout loadingLayout, final RecyclerView recyclerview, final SwipeRefreshLayout swipeRefresh, final Toolbar toolbar) {
        super(bindingComponent, root, you);
        this.loadingLayout = loadingLayout;
        this.recyclerview = recyclerview;
        this.swipeContainer = swipeRefresh;
        this.toolbar = toolbar;
    }
}
