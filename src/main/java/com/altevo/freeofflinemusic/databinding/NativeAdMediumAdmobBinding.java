/*
 * Abstract binding for the AdMob medium native ad layout. It exposes the root UnifiedNativeAdView
 * and the included content binding that holds the ad's views. Static inflate methods build the
 * layout through the data binding library.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.sing.karaoke.free.time.R;

public abstract class NativeAdMediumAdmobBinding extends ViewDataBinding {

    /**
     * Binding of the included content layout; the headline, body, media and other ad views are
     * reached through it.
     */
    public final NativeAdMediumCustomContentBinding adContent;
    public final UnifiedNativeAdView adView;

    protected NativeAdMediumAdmobBinding(Object _bindingComponent, View _root, int _localFieldCount
            , NativeAdMediumCustomContentBinding adContent
            , UnifiedNativeAdView adView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adContent = adContent;
        this.adView = adView;
    }

    @NonNull
    public static NativeAdMediumAdmobBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component set on DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static NativeAdMediumAdmobBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates native_layout_medium_admob_custom. With attachToRoot false or a null root, the
        // returned view is not attached to root.
        return inflateInternal(inflater, R.layout.native_layout_medium_admob_custom, root, attachToRoot, component);
    }
}
