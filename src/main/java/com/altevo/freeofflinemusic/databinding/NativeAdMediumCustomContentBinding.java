/*
 * Abstract binding for the native ad content layout that the AdMob and Facebook wrappers both
 * embed. The constructor receives twenty views in a fixed order and keeps twelve as public fields
 * under role names such as headlineText and ctaButton. The static inflate methods build the layout
 * from native_layout_medium_custom.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sing.karaoke.free.time.R;

public abstract class NativeAdMediumCustomContentBinding extends ViewDataBinding {

    public final RelativeLayout adChoicesContainer;
    public final TextView bodyText;
    public final TextView ctaButton;
    public final RelativeLayout iconContainer;
    public final RelativeLayout mediaContainer;
    public final ConstraintLayout nativeAdView;
    public final ImageView iconImage;
    public final ImageView coverImage;
    public final TextView sponsoredText;
    public final TextView headlineText;
    public final RatingBar ratingBar;
    public final TextView subtitleText;

    /**
     * Arguments arrive positionally from the subclass's casts. Many share a type, so swapping two
     * would still compile and bind the wrong view. AdAttribution, content, myCardViewMedia,
     * myLayoutBottom, myLayoutExtra, nativeAdPrivacyInformationIconImage, sponsoredImage and
     * topLayout get no field and cannot be reached through this binding.
     */
    protected NativeAdMediumCustomContentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView AdAttribution
            , RelativeLayout adChoicesContainer
            , TextView body
            , LinearLayout content
            , TextView cta
            , CardView myCardViewMedia
            , LinearLayout myLayoutBottom
            , RelativeLayout myLayoutExtra
            , RelativeLayout myLayoutIconContainer
            , RelativeLayout myLayoutMediaViewContainer
            , ConstraintLayout root
            , ImageView nativeAdIconImage
            , ImageView nativeAdMainImage
            , ImageView nativeAdPrivacyInformationIconImage
            , TextView nativeAdSponsoredLabel
            , TextView primary
            , RatingBar ratingBar
            , TextView secondary
            , ImageView sponsoredImage
            , ConstraintLayout topLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Field names differ from parameter names. body becomes bodyText, cta becomes ctaButton,
        // and myLayoutIconContainer and myLayoutMediaViewContainer become iconContainer and
        // mediaContainer.
        this.adChoicesContainer = adChoicesContainer;
        this.bodyText = body;
        this.ctaButton = cta;
        this.iconContainer = myLayoutIconContainer;
        this.mediaContainer = myLayoutMediaViewContainer;
        // root is the layout's ConstraintLayout, slot 0 in the subclass. primary is stored as
        // headlineText and secondary as subtitleText; the icon and main images become iconImage
        // and coverImage.
        this.nativeAdView = root;
        this.iconImage = nativeAdIconImage;
        this.coverImage = nativeAdMainImage;
        this.sponsoredText = nativeAdSponsoredLabel;
        this.headlineText = primary;
        this.ratingBar = ratingBar;
        this.subtitleText = secondary;
    }

    @NonNull
    public static NativeAdMediumCustomContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static NativeAdMediumCustomContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates native_layout_medium_custom; root and attachToRoot behave as in LayoutInflater.
        return inflateInternal(inflater, R.layout.native_layout_medium_custom, root, attachToRoot, component);
    }
}
