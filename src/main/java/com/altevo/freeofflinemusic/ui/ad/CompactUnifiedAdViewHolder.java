/*
 * Fills a compact Google Mobile Ads unified native ad row. It reads the ad's assets and sets them
 * on the headline, subtitle, button, rating bar and icon. It registers each asset view it uses
 * with the ad view and attaches the ad last. The subtitle slot shows one asset picked by priority,
 * and the rating bar and the icon are hidden when the ad lacks them.
 */
package com.altevo.freeofflinemusic.ui.ad;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.altevo.freeofflinemusic.databinding.AdmobNativeSmallBaseBinding;

import ixbezo.bananaone.ui.widget.medium.AdsUtilsKt;

public class CompactUnifiedAdViewHolder extends RecyclerView.ViewHolder {
    private AdmobNativeSmallBaseBinding binding;

    public CompactUnifiedAdViewHolder(AdmobNativeSmallBaseBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bindAd(UnifiedNativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String benefits = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        Double rating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();
        String priceText = nativeAd.getPrice();
        // Call the asset view setters.
        binding.adView.setCallToActionView(binding.adContent.ctaButton);
        binding.adView.setHeadlineView(binding.adContent.headlineText);
        binding.adContent.subtitleText.setVisibility(View.VISIBLE);

        // Subtitle priority: a partial ad shows its store; otherwise a non-empty advertiser;
        // otherwise a non-empty price; otherwise the text is blank. Example: an empty advertiser
        // and a price of "1.99" register the subtitle as the price view and show 1.99.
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

        // A null or zero rating hides the bar; a rating of 4.5 sets the bar to 4.5 and registers
        // it as the star rating view.
        if (rating != null && rating > 0) {
            binding.adContent.ratingBar.setVisibility(View.VISIBLE);
            binding.adContent.ratingBar.setRating(rating.floatValue());
            binding.adView.setStarRatingView(binding.adContent.ratingBar);
        } else {
            binding.adContent.ratingBar.setVisibility(View.GONE);
        }
        binding.adContent.subtitleText.setVisibility(View.VISIBLE);

        if (icon != null) {
            binding.adContent.iconContainer.setVisibility(View.VISIBLE);
            binding.adContent.iconImage.setImageDrawable(icon.getDrawable());
        } else {
            binding.adContent.iconContainer.setVisibility(View.GONE);
        }
        // Called last, once every asset view above has been registered on the ad view.
        binding.adView.setNativeAd(nativeAd);

    }
}
