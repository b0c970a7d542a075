/*
 * Exposes the views of the small native ad content layout and provides factories that inflate
 * native_layout_small_custom. Both small ad wrapper bindings hold one of these as adContent. The
 * constructor receives sixteen views and keeps ten as public final fields, several under new
 * names, so callers use the field names rather than the parameter names.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sing.karaoke.free.time.R;

public abstract class NativeSmallAdBaseBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout adChoicesContainer;

  @NonNull
  public final TextView ctaButton;

  @NonNull
  public final RelativeLayout iconContainer;

  @NonNull
  public final ConstraintLayout nativeAdView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView sponsoredText;

  @NonNull
  public final TextView headlineText;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout secondaryView;

  /**
   * Parameters map to fields with new names: callToAction becomes ctaButton, adContainer becomes
   * nativeAdView, sponsoredLabel becomes sponsoredText, primaryText becomes headlineText,
   * secondaryText becomes subtitleText and rowTwo becomes secondaryView. adAttribution, content,
   * defaultBackgroundImageView, extraLayout, the privacy icon and sponsoredImage get no field.
   */
  protected NativeSmallAdBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView adAttribution, RelativeLayout adChoicesContainer, LinearLayout content,
      TextView callToAction, ImageView defaultBackgroundImageView, RelativeLayout extraLayout,
      RelativeLayout iconContainer, ConstraintLayout adContainer, ImageView iconImage,
      ImageView nativeAdPrivacyInformationIconImage, TextView sponsoredLabel, TextView primaryText,
      RatingBar ratingBar, LinearLayout rowTwo, TextView secondaryText, ImageView sponsoredImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adChoicesContainer = adChoicesContainer;
    this.ctaButton = callToAction;
    this.iconContainer = iconContainer;
    this.nativeAdView = adContainer;
    this.iconImage = iconImage;
    this.sponsoredText = sponsoredLabel;
    this.headlineText = primaryText;
    this.ratingBar = ratingBar;
    this.subtitleText = secondaryText;
    this.secondaryView = rowTwo;
  }

  @NonNull
  public static NativeSmallAdBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NativeSmallAdBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast throws ClassCastException if the binding created for native_layout_small_custom
    // does not extend this class.
    return (NativeSmallAdBaseBinding)ViewDataBinding.inflateInternal(inflater, R.layout.native_layout_small_custom, root, attachToRoot, component);
  }
}
