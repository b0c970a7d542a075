package com.altevo.freeofflinemusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sing.karaoke.free.time.R;

public abstract class LoadingStateBinding extends ViewDataBinding {
  @NonNull
  public final ErrorRetryBinding errorRetry;

  @NonNull
  public final LinearLayout myLoading;

  @NonNull
  public final TextView myTextViewLoading;

  @NonNull
  public final ProgressBar progressView;

  protected LoadingStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ErrorRetryBinding errorRetry, LinearLayout myLoading, TextView myTextViewLoading,
      ProgressBar progressView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorRetry = errorRetry;
    this.myLoading = myLoading;
    this.myTextViewLoading = myTextViewLoading;
    this.progressView = progressView;
  }

  @NonNull
  public static LoadingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoadingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LoadingStateBinding>inflateInternal(inflater, R.layout.loading_data_layout, root, attachToRoot, component);
  }
}
