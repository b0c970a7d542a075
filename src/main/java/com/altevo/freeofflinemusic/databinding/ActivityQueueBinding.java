/*
 * Declares the views and state fields that a concrete queue-screen binding shares: an app bar, a
 * content TextView, the RecyclerView and a Toolbar. A subclass maps the views, passes them to the
 * constructor and implements the two boolean setters.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityQueueBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout appbar;

  @NonNull
  public final TextView contentLayout;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final Toolbar toolbar;

  protected boolean showProgress;

  protected boolean showContent;

  /**
   * Receives views the subclass has already found, and stores them without changing them.
   */
  protected ActivityQueueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout appbar, TextView contentLayout, RecyclerView recyclerview, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.contentLayout = contentLayout;
    this.recyclerview = recyclerview;
    this.toolbar = toolbar;
  }

  /**
   * Setters left to the concrete binding; what they change on screen is decided there.
   */
  public abstract void setIsBuffering(boolean isBuffering);

  public abstract void setIsEmpty(boolean isEmpty);
}
