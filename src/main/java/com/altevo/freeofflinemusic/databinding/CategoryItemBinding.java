/*
 * Binds a rounded list item layout that declares no variables, so a binding pass only clears its
 * dirty flag. The constructor maps six slots, passes the item's views to the base in the base's
 * argument order and schedules one empty pass through invalidateAll.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sing.karaoke.free.time.R;

public class CategoryItemBinding extends RoundedItemBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.myImageViewIcon, 1);
        sViewsWithIds.put(R.id.myLayoutCategoryInfor, 2);
        sViewsWithIds.put(R.id.myTextViewTitle, 3);
        sViewsWithIds.put(R.id.myTextViewDes, 4);
        // Slot 0, the root, has no entry in this table; it comes from the root view itself and is
        // passed on as the ConstraintLayout.
        sViewsWithIds.put(R.id.AdAttribution, 5);
    }

    /**
     * Starts with all bits set; invalidateAll in the constructor narrows it to 1 and
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public CategoryItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate; the pass only marks the binding as up to date, so
        // hasPendingBindings returns false afterwards.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    private CategoryItemBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Argument order follows the base constructor, not slot order: slot 5 comes first as a
        // TextView and the root slot 0 is passed as the ConstraintLayout.
        super(bindingComponent, root, 0, (TextView) bindings[5], (RoundedImageView) bindings[1], (LinearLayout) bindings[2], (ConstraintLayout) bindings[0], (TextView) bindings[4], (TextView) bindings[3]);
        // The root is the only view here found by tag rather than by id, so it is the only tag
        // cleared.
        this.container.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }
}
