/*
 * Abstract base for the card item binding; the constructor forwards only the component, root and
 * field count to ViewDataBinding and keeps none of the views it receives.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CardItemBaseBinding extends ViewDataBinding {
  protected CardItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageViewBackground, ImageView imageViewIcon, TextView textViewTitle,
      LinearLayout cardRoot) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
