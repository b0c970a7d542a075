/*
 * Abstract base for the native ads binding; the constructor accepts a NativeAdsLayout but forwards
 * only the component, root and field count, keeping no view field.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;

public abstract class NativeAdsBaseBinding extends ViewDataBinding {
  protected NativeAdsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NativeAdsLayout nativeAdsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
