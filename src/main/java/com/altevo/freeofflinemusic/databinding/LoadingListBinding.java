/*
 * Abstract base for a list screen with a toolbar, a swipe-to-refresh container, a loading layout
 * and a root content layout, all stored as public final fields. The contentLayout parameter
 * becomes myLayoutRootView and swipeRefresh becomes swipeContainer, while the app bar and progress
 * bar are accepted but not kept.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.altevo.freeofflinemusic.ui.widget.LoadingLayout;

public abstract class LoadingListBinding extends ViewDataBinding {

    @NonNull
    public final LoadingLayout loadingLayout;
    @NonNull
    public final LinearLayout myLayoutRootView;
    @NonNull
    public final RecyclerView recyclerview;
    @NonNull
    public final SwipeRefreshLayout swipeContainer;
    @NonNull
    public final Toolbar toolbar;
    protected boolean mIsLoading;

    protected LoadingListBinding(@Nullable final Object bindingComponent, @NonNull final View root, final int you, final AppBarLayout appBarLayout, final LoadingLayout loadingLayout, final LinearLayout contentLayout, final ProgressBar progressBar, final RecyclerView recyclerview, final SwipeRefreshLayout swipeRefresh, final Toolbar toolbar) {
        super(bindingComponent, root, you);
        this.loadingLayout = loadingLayout;
        this.myLayoutRootView = contentLayout;
        this.recyclerview = recyclerview;
        this.swipeContainer = swipeRefresh;
        this.toolbar = toolbar;
    }
}
