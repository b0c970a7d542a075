/*
 * Binds one medium card that holds either a MoPub native ad or a DudeModel item. The ad renders
 * itself into the bound view. A DudeModel item has its icon and cover banner loaded by Picasso,
 * and its title, rating, description and button are set from the model. A tap on the button opens
 * the item's URL through AdsUtilsKt, and an item of neither type fails at the DudeModel cast.
 */
package com.altevo.freeofflinemusic.ui.ad;

import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.altevo.freeofflinemusic.databinding.NativeAdMediumCustomContentBinding;
import com.mopub.nativeads.NativeAd;
import com.sing.karaoke.free.time.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ixbezo.bananaone.data.model.DudeModel;
import ixbezo.bananaone.ui.widget.medium.AdsUtilsKt;

public class MediaItemViewHolder extends RecyclerView.ViewHolder {
    private NativeAdMediumCustomContentBinding binding;

    public MediaItemViewHolder(NativeAdMediumCustomContentBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    private void openDetail(DudeModel dudeModel, View view) {
        AdsUtilsKt.openCampaignUrl(binding.getRoot().getContext(), dudeModel.getUrl());
    }

    public void bindItem(Object item) {
        if (item instanceof NativeAd) {
            NativeAd nativeAd = (NativeAd) item;
            // Clearing first detaches the view from any earlier ad before this ad renders into it
            // and is prepared.
            nativeAd.clear(binding.nativeAdView);
            nativeAd.renderAdView(binding.nativeAdView);
            nativeAd.prepare(binding.nativeAdView);
        } else {
            DudeModel dudeModel = (DudeModel) item;
            if (Build.VERSION.SDK_INT >= 21) {
                binding.iconContainer.setClipToOutline(true);
            }
            // A null or empty URL skips loading, and the view shows the placeholder image.
            if (dudeModel.getSmallIcon() != null && !dudeModel.getSmallIcon().isEmpty()) {
                RequestCreator creator = Picasso.get().load(dudeModel.getSmallIcon());
                // fit scales the image to the view's measured size, and the same placeholder shows
                // while loading and on error.
                creator.fit();
                creator.placeholder(R.drawable.ic_placeholding);
                creator.error(R.drawable.ic_placeholding);
                creator.into(binding.iconImage);
            } else {
                // Cancelling stops a request left over from an earlier bind from filling the
                // recycled view after the placeholder is set.
                Picasso.get().cancelRequest(binding.iconImage);
                binding.iconImage.setImageResource(R.drawable.ic_placeholding);
            }
            if (dudeModel.getLargeBanner() != null && !dudeModel.getLargeBanner().isEmpty()) {
                RequestCreator creator = Picasso.get().load(dudeModel.getLargeBanner());
                creator.fit();
                creator.placeholder(R.drawable.ic_placeholding);
                creator.error(R.drawable.ic_placeholding);
                creator.into(binding.coverImage);
            } else {
                Picasso.get().cancelRequest(binding.coverImage);
                binding.coverImage.setImageResource(R.drawable.ic_placeholding);
            }
            binding.ratingBar.setVisibility(View.VISIBLE);
            binding.headlineText.setText(dudeModel.getRandomTitle());
            // The rating bar is made visible for these items and takes its value from the model.
            binding.ratingBar.setRating(dudeModel.getRate());
            binding.bodyText.setText(dudeModel.getRandomShortDescription());
            binding.ctaButton.setText(dudeModel.getActionButton());
            // The lambda captures this item, so each rebind swaps in a listener for the new URL.
            binding.ctaButton.setOnClickListener(view -> openDetail(dudeModel, view));
            binding.subtitleText.setVisibility(View.GONE);
        }
    }
}
