/*
 * Abstract binding for an image-and-label layout. Its constructor receives the image, label and
 * root layout views but keeps only rootLayout as a public field; subclasses map the views and run
 * any bindings.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageLabelBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;

    protected ImageLabelBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView image
            , TextView label
            , LinearLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

}
