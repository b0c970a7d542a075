/*
 * Abstract base for grid and list fragment bindings: it holds a progress bar, a RecyclerView and a
 * loading flag whose effect on the views a subclass supplies through setLoading.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentGridBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Read by the subclass's executeBindings when it decides the views' state.
   */
  protected boolean loading;

  protected FragmentGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressView, RecyclerView recyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressView = progressView;
    this.recyclerview = recyclerview;
  }

  public abstract void setLoading(boolean loading);
}
