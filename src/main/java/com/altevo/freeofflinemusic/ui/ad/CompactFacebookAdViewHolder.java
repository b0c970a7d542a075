/*
 * Fills a compact Facebook native ad row from a NativeAd. It places a new ad options icon and a
 * new icon view into the bound layout and copies the ad's texts into it. It then registers the
 * root and the clickable views with the ad and tags each view with its ad component role. bindAd
 * can run again on a recycled holder, because it removes the earlier options icon and icon view
 * before adding the new ones.
 */
package com.altevo.freeofflinemusic.ui.ad;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.altevo.freeofflinemusic.databinding.FbNativeSmallAdBaseBinding;

import java.util.ArrayList;
import java.util.List;

public class CompactFacebookAdViewHolder extends RecyclerView.ViewHolder {
    private FbNativeSmallAdBaseBinding binding;

    public CompactFacebookAdViewHolder(FbNativeSmallAdBaseBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bindAd(NativeAd nativeAd) {
        // Add the Ad choices icon
        AdOptionsView adOptionsView = new AdOptionsView(binding.getRoot().getContext(), nativeAd,
                binding.adLayout);
        // Drop the options icon left from an earlier bind so only one remains.
        ViewGroup adChoicesContainer = binding.adContent.adChoicesContainer;
        // Walking the children from the last index down keeps the indices of the children not yet
        // checked valid after each removal.
        for (int i = adChoicesContainer.getChildCount() - 1; i >= 0; i--) {
            if (adChoicesContainer.getChildAt(i) instanceof AdOptionsView) {
                adChoicesContainer.removeViewAt(i);
            }
        }
        // Index 0 puts the new icon first in the container.
        binding.adContent.adChoicesContainer.addView(adOptionsView, 0);
        //init ad
        MediaView iconImageView = new MediaView(binding.getRoot().getContext());

        if (Build.VERSION.SDK_INT >= 21) {
            binding.adContent.iconContainer.setClipToOutline(true);
        }
        binding.adContent.iconContainer.removeAllViews();
        // Layout params of -1 by -1 are MATCH_PARENT in both directions, so the icon view fills
        // its container.
        binding.adContent.iconContainer.addView(iconImageView, new ViewGroup.LayoutParams(-1, -1));

        // Media view is registered below but not added to this layout.
        MediaView nativeAdMedia = new MediaView(binding.getRoot().getContext());

        binding.adContent.subtitleText.setText(nativeAd.getAdSocialContext());
        binding.adContent.ctaButton.setText(nativeAd.getAdCallToAction());
        // INVISIBLE, unlike GONE, keeps the button's space, so the row keeps its layout when the
        // ad has no call to action.
        binding.adContent.ctaButton.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        binding.adContent.headlineText.setText(nativeAd.getAdvertiserName());
        binding.adContent.sponsoredText.setText(nativeAd.getSponsoredTranslation());
        // Register the View
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(iconImageView);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(binding.adContent.ctaButton);
        // The clickable list holds the icon, the media view that is not in the layout, and the
        // call-to-action button; the headline and subtitle are not in it.
        nativeAd.registerViewForInteraction(binding.getRoot(), nativeAdMedia, iconImageView,
                clickableViews);
        // Wire up the View.
        NativeAdBase.NativeComponentTag.tagView(iconImageView, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(binding.adContent.headlineText, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(binding.adContent.subtitleText, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(binding.adContent.ctaButton, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
        //RatingBar
        binding.adContent.ratingBar.setStepSize(0.1f);
        // The step size is set, but the bar is hidden right after, so these rows show no rating.
        binding.adContent.ratingBar.setVisibility(View.GONE);
    }
}
