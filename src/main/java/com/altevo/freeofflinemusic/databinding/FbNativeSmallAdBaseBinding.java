/*
 * Holds the binding for a small ad layout whose root is a NativeAdLayout wrapping an included
 * NativeSmallAdBaseBinding. Both are exposed as final fields that the constructor sets once.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.facebook.ads.NativeAdLayout;
import com.sing.karaoke.free.time.R;

public abstract class FbNativeSmallAdBaseBinding extends ViewDataBinding {
  @NonNull
  public final NativeSmallAdBaseBinding adContent;

  @NonNull
  public final NativeAdLayout adLayout;

  protected FbNativeSmallAdBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NativeSmallAdBaseBinding adContent, NativeAdLayout adLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContent = adContent;
    this.adLayout = adLayout;
  }

  /**
   * Uses the default binding component, so this is the overload callers normally need.
   */
  @NonNull
  public static FbNativeSmallAdBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FbNativeSmallAdBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates native_layout_small_fb_custom; the cast throws ClassCastException if that layout's
    // binding does not extend this class.
    return (FbNativeSmallAdBaseBinding)ViewDataBinding.inflateInternal(inflater, R.layout.native_layout_small_fb_custom, root, attachToRoot, component);
  }
}
