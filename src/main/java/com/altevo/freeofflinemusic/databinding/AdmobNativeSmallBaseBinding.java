/*
 * Holds the binding for a small ad layout whose root is a UnifiedNativeAdView and whose inner
 * content has its own NativeSmallAdBaseBinding. Callers get an instance through the static
 * factories, which cast the binding created for the layout to this type.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.sing.karaoke.free.time.R;

/**
 * Base for the small native ad wrapper. adContent is the binding of the content layout
 * included inside adView.
 */
public abstract class AdmobNativeSmallBaseBinding extends ViewDataBinding {
  @NonNull
  public final NativeSmallAdBaseBinding adContent;

  @NonNull
  public final UnifiedNativeAdView adView;

  protected AdmobNativeSmallBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NativeSmallAdBaseBinding adContent, UnifiedNativeAdView adView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContent = adContent;
    this.adView = adView;
  }

  /**
   * This overload passes the default binding component, so callers only supply the inflater, the
   * optional parent and the attach flag.
   */
  @NonNull
  public static AdmobNativeSmallBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdmobNativeSmallBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast works only if the binding created for native_layout_small_admob_custom extends this
    // class; otherwise a ClassCastException is thrown here.
    return (AdmobNativeSmallBaseBinding)ViewDataBinding.inflateInternal(inflater, R.layout.native_layout_small_admob_custom, root, attachToRoot, component);
  }
}
