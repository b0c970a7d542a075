/*
 * Gives callers direct access to a rounded list item's views through final fields that the
 * constructor sets once; the cover image is a RoundedImageView from a third-party library.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Base for a rounded list item. Attribution, cover image, container, description and title are
 * public, non-null fields.
 */
public abstract class RoundedItemBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView AdAttribution;

  @NonNull
  public final RoundedImageView coverImage;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView myTextViewDes;

  @NonNull
  public final TextView myTextViewTitle;

  /**
   * The linearLayout argument is not stored; the adAttribution parameter fills the capitalised
   * AdAttribution field, and the other four keep their names.
   */
  protected RoundedItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView adAttribution, RoundedImageView coverImage, LinearLayout linearLayout,
      ConstraintLayout container, TextView myTextViewDes, TextView myTextViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.AdAttribution = adAttribution;
    this.coverImage = coverImage;
    this.container = container;
    this.myTextViewDes = myTextViewDes;
    this.myTextViewTitle = myTextViewTitle;
  }
}
