/*
 * Exposes a toolbar list screen's empty view, recycler view and toolbar, and holds a loading flag
 * that subclasses set through setLoading and callers read through isLoading.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class ToolbarListBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Defaults to false, so isLoading returns false until a subclass's setLoading stores a value.
   */
  protected boolean loading;

  protected ToolbarListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, TextView emptyView, RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.recyclerview = recyclerView;
    this.toolbar = toolbar;
  }

  public abstract void setLoading(boolean loading);

  public boolean isLoading() {
    return loading;
  }
}
