/*
 * Renders one lyric line from an inflated layout, and at index 0 acts as a header that also hosts
 * a native ad. The constructor inflates the layout and then fills the text view. The header's ad
 * container stays hidden while the ad loads, and the AdCallback methods show or hide it.
 * setSelection switches between the highlighted and the normal color, size and font.
 */
package com.altevo.freeofflinemusic.ui.widget.lyrics;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.sing.karaoke.free.time.R;

import app.callback.AdCallback;
import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;

public class LyricLineView extends LinearLayout implements AdCallback {
    private Context context;
    private TextView textView;
    private int lineIndex;

    /**
     * initViews must run before setText because it assigns textView; a null text leaves whatever
     * the inflated layout already shows.
     */
    public LyricLineView(Context context, String text, int lineIndex) {
        super(context);
        this.context = context;
        this.lineIndex = lineIndex;
        initViews();
        if (text != null) {
            textView.setText(text);
        }
    }

    private void initViews() {
        // Only the first line gets the header layout and starts an ad request.
        if (lineIndex == 0) {
            LayoutInflater.from(context).inflate(R.layout.layout_lyric_header, this, true);

            loadNativeAd();
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_lyric, this, true);
        }
        textView = findViewById(R.id.myTextViewLyric);
    }

    @Override
    public void onLoaded() {
        if (lineIndex == 0) {
            NativeAdsLayout myNativeAdsLayout = findViewById(R.id.myNativeAdsLayout);
            myNativeAdsLayout.setVisibility(VISIBLE);
        }
    }

    public void loadNativeAd() {
        if (lineIndex != 0) return;
        NativeAdsLayout myNativeAdsLayout = findViewById(R.id.myNativeAdsLayout);
        // Hidden before the request so no empty ad space appears; onLoaded makes it visible and
        // onFailed keeps it hidden.
        myNativeAdsLayout.setVisibility(GONE);
        myNativeAdsLayout.setOnLoadedResponse(this);
        myNativeAdsLayout.loadAds();
    }

    @Override
    public void onFailed() {
        if (lineIndex != 0) return;
        NativeAdsLayout myNativeAdsLayout = findViewById(R.id.myNativeAdsLayout);
        myNativeAdsLayout.setVisibility(GONE);
    }

    public void setSelection(boolean isSelection) {
        if (isSelection) {
            textView.setTextColor(context.getResources().getColor(R.color.hightlight_lyric));
            // getDimension returns pixels and setTextSize takes sp, so dividing by density
            // converts back; for example 40px at density 2.0 gives 20.
            textView.setTextSize(
                context.getResources().getDimension(R.dimen._20sdp) / context.getResources().getDisplayMetrics().density);
            Typeface typeface = ResourcesCompat.getFont(context, R.font.helveticaneuebold);
            textView.setTypeface(typeface);
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.normal_lyric));
            textView.setTextSize(
                context.getResources().getDimension(R.dimen._16sdp) / context.getResources().getDisplayMetrics().density);
            Typeface typeface = ResourcesCompat.getFont(context, R.font.helveticaneue);
            textView.setTypeface(typeface);
        }
    }
}
