/*
 * Fills a medium Facebook native ad card. Each bind replaces the ad options icon, the icon view
 * and the media view in their containers, and copies the ad's texts, including its body. It then
 * registers the root, media, icon and clickable views with the ad and tags each view with its
 * component role. Old child views are removed first, so a recycled holder can take a new ad
 * without stacking views.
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
import com.altevo.freeofflinemusic.databinding.NativeAdMediumFacebookBinding;

import java.util.ArrayList;
import java.util.List;

public class FacebookAdViewHolder extends RecyclerView.ViewHolder {
    private NativeAdMediumFacebookBinding binding;

    public FacebookAdViewHolder(NativeAdMediumFacebookBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bindAd(NativeAd nativeAd) {
        // Add the Ad choices icon
        AdOptionsView adOptionsView = new AdOptionsView(binding.getRoot().getContext(),
                nativeAd, binding.adLayout);
        // Any ad choices view left from an earlier bind is removed so only one remains.
        for (int i = binding.adContent.adChoicesContainer.getChildCount() - 1; i >= 0; i--) {
            // The loop runs from the last child down, so each removal leaves the indices still to
            // be checked unchanged.
            if (binding.adContent.adChoicesContainer.getChildAt(i) instanceof AdOptionsView) {
                binding.adContent.adChoicesContainer.removeViewAt(i);
            }
        }
        binding.adContent.adChoicesContainer.addView(adOptionsView, 0);
        //init ad
        MediaView iconImageView = new MediaView(binding.getRoot().getContext());

        if (Build.VERSION.SDK_INT >= 21) {
            binding.adContent.iconContainer.setClipToOutline(true);
        }
        binding.adContent.iconContainer.removeAllViews();
        // Layout params of -1 by -1 are MATCH_PARENT both ways, so the icon fills its container.
        binding.adContent.iconContainer.addView(iconImageView, new ViewGroup.LayoutParams(-1, -1));

        // Set the Media view.
        MediaView nativeAdMedia = new MediaView(binding.getRoot().getContext());
        binding.adContent.mediaContainer.removeAllViews();
        // Clearing the container first leaves only this bind's media view in it.
        binding.adContent.mediaContainer.addView(nativeAdMedia, new ViewGroup.LayoutParams(-1, -1));


        binding.adContent.subtitleText.setText(nativeAd.getAdSocialContext());
        binding.adContent.ctaButton.setText(nativeAd.getAdCallToAction());
        // INVISIBLE keeps the button's space in the card when the ad has no call to action.
        binding.adContent.ctaButton.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        binding.adContent.headlineText.setText(nativeAd.getAdvertiserName());
        binding.adContent.bodyText.setText(nativeAd.getAdBodyText());
        binding.adContent.sponsoredText.setText(nativeAd.getSponsoredTranslation());
        // Register the View
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(iconImageView);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(binding.adContent.ctaButton);
        // Only the icon, the media view and the call-to-action button are clickable; the texts are
        // tagged below but are not in this list.
        nativeAd.registerViewForInteraction(binding.getRoot(), nativeAdMedia, iconImageView, clickableViews);
        // Wire up the View.
        NativeAdBase.NativeComponentTag.tagView(iconImageView, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(binding.adContent.headlineText, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(binding.adContent.bodyText, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(binding.adContent.subtitleText, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(binding.adContent.ctaButton, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
        //RatingBar
        binding.adContent.ratingBar.setStepSize(0.1f);
        // This method always hides the rating bar, so the step size set above has no visible
        // effect.
        binding.adContent.ratingBar.setVisibility(View.GONE);
    }
}
