/*
 * Abstract binding for the Facebook medium native ad layout. It matches the AdMob variant, but its
 * root is a NativeAdLayout. It uses the same NativeAdMediumCustomContentBinding for the ad's
 * views, and static inflate methods build it.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.ads.NativeAdLayout;
import com.sing.karaoke.free.time.R;

public abstract class NativeAdMediumFacebookBinding extends ViewDataBinding {

    /**
     * Included content binding, the same type the AdMob binding exposes.
     */
    public final NativeAdMediumCustomContentBinding adContent;
    public final NativeAdLayout adLayout;

    protected NativeAdMediumFacebookBinding(Object _bindingComponent, View _root, int _localFieldCount
            , NativeAdMediumCustomContentBinding adContent
            , NativeAdLayout adLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adContent = adContent;
        this.adLayout = adLayout;
    }

    @NonNull
    public static NativeAdMediumFacebookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static NativeAdMediumFacebookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates native_layout_medium_fb_custom; root and attachToRoot behave as in
        // LayoutInflater.
        return inflateInternal(inflater, R.layout.native_layout_medium_fb_custom, root, attachToRoot, component);
    }
}
