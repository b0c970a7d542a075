/*
 * Abstract base binding for a list layout with an app bar. It holds a boolean visible variable and
 * exposes one view, the content LinearLayout, to callers. The subclass maps the views and turns
 * visible into that layout's visibility.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.altevo.freeofflinemusic.ui.widget.LoadingLayout;

public abstract class AppBarListBinding extends ViewDataBinding {
    // variables
    protected boolean visible;

    public final LinearLayout contentLayout;

    /**
     * The subclass passes the app bar, loading layout, content layout, progress bar, recycler and
     * swipe container in this order, cast from its binding array. Only contentLayout is kept as a
     * field.
     */
    protected AppBarListBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppBarLayout appbar
            , LoadingLayout loadingLayout
            , LinearLayout contentLayout
            , ProgressBar progressView
            , RecyclerView recyclerview
            , SwipeRefreshLayout swipeContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
    }
}
