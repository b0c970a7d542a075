package com.altevo.freeofflinemusic.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Base for a rounded list item. Title, cover image, container, subtitle and duration are public,
 * non-null fields.
 */
public abstract class RoundedItemBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final RoundedImageView coverImage;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView durationText;

  /**
   * Subclasses must pass the views in this parameter order.
   */
  protected RoundedItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, RoundedImageView coverImage, LinearLayout linearLayout,
      ConstraintLayout container, TextView subtitleText, TextView durationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.coverImage = coverImage;
    this.container = container;
    this.subtitleText = subtitleText;
    this.durationText = durationText;
  }
}
