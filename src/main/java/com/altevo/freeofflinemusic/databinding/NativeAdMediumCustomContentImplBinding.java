/*
 * Concrete binding for the native ad content layout. It has no variables or expressions and only
 * maps views. mapBindings fills a twenty-slot array from the id table, with the root
 * ConstraintLayout in slot 0. The constructor casts each slot into the base constructor's
 * positional parameters. The dirty-flag methods track one bit, so a binding pass never changes a
 * view.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sing.karaoke.free.time.R;

public class NativeAdMediumCustomContentImplBinding extends NativeAdMediumCustomContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each id gets a fixed slot from 1 to 19. The slot number, not the order of the puts,
        // decides where a view lands, and the constructor's casts read the same numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.myLayoutExtra, 1);
        sViewsWithIds.put(R.id.AdAttribution, 2);
        sViewsWithIds.put(R.id.native_ad_sponsored_label, 3);
        sViewsWithIds.put(R.id.sponsored_image, 4);
        sViewsWithIds.put(R.id.topLayout, 5);
        sViewsWithIds.put(R.id.myLayoutIconContainer, 6);
        sViewsWithIds.put(R.id.native_ad_icon_image, 7);
        sViewsWithIds.put(R.id.native_ad_privacy_information_icon_image, 8);
        // This id comes from com.mopub.mobileads.R rather than the app's R class; the view found
        // in slot 9 is passed as the content LinearLayout.
        sViewsWithIds.put(com.mopub.mobileads.R.id.content, 9);
        sViewsWithIds.put(R.id.primary, 10);
        sViewsWithIds.put(R.id.ratingBar, 11);
        sViewsWithIds.put(R.id.secondary, 12);
        sViewsWithIds.put(R.id.myCardViewMedia, 13);
        sViewsWithIds.put(R.id.myLayoutMediaViewContainer, 14);
        sViewsWithIds.put(R.id.native_ad_main_image, 15);
        sViewsWithIds.put(R.id.myLayoutBottom, 16);
        sViewsWithIds.put(R.id.body, 17);
        sViewsWithIds.put(R.id.cta, 18);
        sViewsWithIds.put(R.id.ad_choices_container, 19);
    }

    /**
     * All bits are set until the constructor's invalidateAll sets 0x1.
     */
    private long mDirtyFlags = -1L;

    public NativeAdMediumCustomContentImplBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has slots 0 to 19, one per id entry plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private NativeAdMediumCustomContentImplBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout, or a ClassCastException is thrown when
        // the binding is created.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (RelativeLayout) bindings[19]
                , (TextView) bindings[17]
                , (LinearLayout) bindings[9]
                , (TextView) bindings[18]
                , (CardView) bindings[13]
                , (LinearLayout) bindings[16]
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[6]
                , (RelativeLayout) bindings[14]
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[7]
                , (ImageView) bindings[15]
                , (ImageView) bindings[8]
                , (TextView) bindings[3]
                , (TextView) bindings[10]
                , (RatingBar) bindings[11]
                , (TextView) bindings[12]
                , (ImageView) bindings[4]
                , (ConstraintLayout) bindings[5]
        );
        // Only the root's tag is cleared, since the other views were found by id.
        this.nativeAdView.setTag(null);
        super.setRootTag(root);
        invalidateAll();
    }

    /**
     * Executes pending bindings.
     */
    @Override
    protected void executeBindings() {
        // There are no expressions, so clearing the bit is all a pass does.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because nothing else is tracked.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change is reported.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is matched; the argument is ignored and true is returned.
        boolean variableSet = true;
        return variableSet;
    }
}
