/*
 * Fills a medium Google Mobile Ads unified native ad card. It puts a new media view into the media
 * container and sets the ad's headline, subtitle, button, rating, icon and body on the views. It
 * registers each view it uses with the ad view and attaches the ad last. The subtitle shows one
 * asset chosen by priority, and the rating bar and the icon container hide when the ad lacks those
 * assets.
 */
package com.altevo.freeofflinemusic.ui.ad;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.altevo.freeofflinemusic.databinding.NativeAdMediumAdmobBinding;

import ixbezo.bananaone.ui.widget.medium.AdsUtilsKt;

public class UnifiedAdViewHolder extends RecyclerView.ViewHolder {
    private NativeAdMediumAdmobBinding binding;

    public UnifiedAdViewHolder(NativeAdMediumAdmobBinding nativeAdMediumAdmobBinding) {
        super(nativeAdMediumAdmobBinding.getRoot());
        this.binding = nativeAdMediumAdmobBinding;
    }

    public void bindAd(UnifiedNativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        Double rating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();
        String priceText = nativeAd.getPrice();

        // Set the media view.
        binding.adContent.mediaContainer.removeAllViews();
        // Old media views were removed just above, so each bind leaves exactly one in the
        // container, and setMediaView registers it below.
        MediaView mediaView = new MediaView(binding.getRoot().getContext());
        binding.adContent.mediaContainer.addView(mediaView, new ViewGroup.LayoutParams(-1, -1));
        // Call the asset view setters.
        binding.adView.setCallToActionView(binding.adContent.ctaButton);
        binding.adView.setHeadlineView(binding.adContent.headlineText);
        binding.adView.setMediaView(mediaView);
        binding.adContent.subtitleText.setVisibility(View.VISIBLE);

        // Order of choice: the store for a partial ad, then a non-empty advertiser, then a
        // non-empty price, else an empty subtitle. Example: no advertiser and a price of "2.49"
        // show 2.49 and register the subtitle as the price view.
        if (AdsUtilsKt.isPartialAd(nativeAd)) {
            binding.adView.setStoreView(binding.adContent.subtitleText);
            binding.adContent.subtitleText.setText(store);
        } else if (!TextUtils.isEmpty(advertiser)) {
            binding.adView.setAdvertiserView(binding.adContent.subtitleText);
            binding.adContent.subtitleText.setText(advertiser);
        } else if (!TextUtils.isEmpty(priceText)) {
            binding.adView.setPriceView(binding.adContent.subtitleText);
            binding.adContent.subtitleText.setText(priceText);
        } else {
            binding.adContent.subtitleText.setText("");
        }

        binding.adContent.headlineText.setText(headline);
        binding.adContent.ctaButton.setText(cta);

        // Only a positive rating shows the bar; null or 0.0 hides it, and a rating of 3.5 sets the
        // bar to 3.5.
        if (rating != null && rating > 0) {
            binding.adContent.ratingBar.setVisibility(View.VISIBLE);
            binding.adContent.ratingBar.setRating(rating.floatValue());
            binding.adView.setStarRatingView(binding.adContent.ratingBar);
        } else {
            binding.adContent.ratingBar.setVisibility(View.GONE);
        }
        binding.adContent.subtitleText.setVisibility(View.VISIBLE);

        if (icon != null) {
            // The icon comes from the ad image's drawable; with no icon the whole container is
            // hidden.
            binding.adContent.iconContainer.setVisibility(View.VISIBLE);
            binding.adContent.iconImage.setImageDrawable(icon.getDrawable());
        } else {
            binding.adContent.iconContainer.setVisibility(View.GONE);
        }
        // A null body clears the body text, so a recycled holder does not keep the previous ad's
        // body.
        if (body != null) {
            binding.adContent.bodyText.setText(body);
            binding.adView.setBodyView(binding.adContent.bodyText);
        } else {
            binding.adContent.bodyText.setText("");
        }

        // Called after every asset view above has been registered on the ad view.
        binding.adView.setNativeAd(nativeAd);
    }
}
