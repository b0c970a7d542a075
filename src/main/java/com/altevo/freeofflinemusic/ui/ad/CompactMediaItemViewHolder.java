/*
 * Binds one compact row that holds either a MoPub native ad or a DudeModel item. The ad renders
 * itself into the bound native ad view. A DudeModel item has its icon loaded by Picasso and its
 * texts set, and its button opens the item's URL through AdsUtilsKt. An item of any other type
 * fails at the DudeModel cast.
 */
package com.altevo.freeofflinemusic.ui.ad;

import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.altevo.freeofflinemusic.databinding.NativeSmallAdBaseBinding;
import com.mopub.nativeads.NativeAd;
import com.sing.karaoke.free.time.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ixbezo.bananaone.data.model.DudeModel;
import ixbezo.bananaone.ui.widget.medium.AdsUtilsKt;

public class CompactMediaItemViewHolder extends RecyclerView.ViewHolder {
    private NativeSmallAdBaseBinding binding;

    public CompactMediaItemViewHolder(NativeSmallAdBaseBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    private void openDetail(DudeModel dudeModel, View view) {
        AdsUtilsKt.openCampaignUrl(binding.getRoot().getContext(), dudeModel.getUrl());
    }

    public void bindItem(Object item) {
        if (item instanceof NativeAd) {
            NativeAd nativeAd = (NativeAd) item;
            // clear, renderAdView and prepare run in that order, so the view is detached from any
            // earlier ad before this one is drawn into it and prepared.
            nativeAd.clear(binding.nativeAdView);
            nativeAd.renderAdView(binding.nativeAdView);
            nativeAd.prepare(binding.nativeAdView);
        } else {
            DudeModel dudeModel = (DudeModel) item;

            if (Build.VERSION.SDK_INT >= 21) {
                binding.iconContainer.setClipToOutline(true);
            }
            // A null or empty URL starts no request, and the image view is left as it was.
            if (dudeModel.getSmallIcon() != null && !dudeModel.getSmallIcon().isEmpty()) {
                RequestCreator creator = Picasso.get().load(dudeModel.getSmallIcon());
                creator.fit();
                creator.placeholder(R.drawable.ic_placeholding);
                creator.error(R.drawable.ic_placeholding);
                creator.into(binding.iconImage);
            }
            binding.ratingBar.setVisibility(View.GONE);
            binding.headlineText.setText(dudeModel.getRandomTitle());
            binding.subtitleText.setText(dudeModel.getRandomShortDescription());
            binding.ctaButton.setText(dudeModel.getActionButton());
            // The listener captures this item, so a tap opens its URL; rebinding replaces it with
            // a listener for the new item.
            binding.ctaButton.setOnClickListener(v -> openDetail(dudeModel, v));
            binding.secondaryView.setVisibility(View.GONE);
        }
    }
}
