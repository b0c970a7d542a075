/*
 * Binds the mini player layout. The constructor maps the inflated views into eleven slots and
 * passes slots 1–10 to the superclass as its seek bar, card, buttons, image, panels, progress bar
 * and text views. Slot 0 is kept as the root. No value is bound to any view, so a rebind only
 * clears mDirtyFlags. invalidateAll sets a bit and requests that rebind, and hasPendingBindings
 * reports whether it has run yet.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sing.karaoke.free.time.R;

public class MiniPlayerBinding extends PlayerControlBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These ids map to slots 1–10 of the array given to the private constructor, and slot 0
        // holds the root.
        sViewsWithIds.put(R.id.myLayoutOffsetPanel, 1);
        sViewsWithIds.put(R.id.myLayoutRight, 2);
        sViewsWithIds.put(R.id.myImageButtonPlaying, 3);
        sViewsWithIds.put(R.id.myImageButtonQueue, 4);
        sViewsWithIds.put(R.id.myCardViewIcon, 5);
        sViewsWithIds.put(R.id.myImageViewIcon, 6);
        sViewsWithIds.put(R.id.myTextViewMediaTitle, 7);
        sViewsWithIds.put(R.id.myTextViewMediaDes, 8);
        sViewsWithIds.put(R.id.mSmallSeekbar, 9);
        sViewsWithIds.put(R.id.myProgressBarLoading, 10);
    }

    private final RelativeLayout rootLayout;
    /**
     * Starts with every bit set, so the binding counts as pending until executeBindings first
     * runs.
     */
    private long mDirtyFlags = -1L;

    public MiniPlayerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private MiniPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.SeekBar) bindings[9]
                , (androidx.cardview.widget.CardView) bindings[5]
                , (com.altevo.freeofflinemusic.ui.widget.playpause.MaterialPlayPauseButton) bindings[3]
                , (android.widget.ImageButton) bindings[4]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.ProgressBar) bindings[10]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[7]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resets the flags under the same lock that hasPendingBindings and invalidateAll use;
            // no view is touched here.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setPlaying(boolean playing) {

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as set without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

}
