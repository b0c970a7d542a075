/*
 * Concrete binding for the four-button dialog layout. It finds the buttons by id and passes them
 * to the base class; it has no bindings to run. Its dirty-flag methods only record that a pass was
 * requested and clear that record when the pass runs.
 */
package com.altevo.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sing.karaoke.free.time.R;

public class SetDefaultDialogImplBinding extends SetDefaultDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow the id order, ringtone 1 to cancel 4, while the base constructor expects
        // cancel, alarm, notification, ringtone. So the casts below read slots 4, 2, 3, 1; for
        // example, slot 4 becomes cancelButton.
        sViewsWithIds.put(R.id.myButtonSetAsDefaultRingtone, 1);
        sViewsWithIds.put(R.id.myButtonSetAsDefaultAlarm, 2);
        sViewsWithIds.put(R.id.myButtonSetAsDefaultNotification, 3);
        sViewsWithIds.put(R.id.myButtonCancel, 4);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * All bits are set until the constructor's invalidateAll sets 0x1.
     */
    private long mDirtyFlags = -1L;

    public SetDefaultDialogImplBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four buttons.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SetDefaultDialogImplBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[4]
                , (Button) bindings[2]
                , (Button) bindings[3]
                , (Button) bindings[1]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root is the only view not found by id; its tag is cleared after mapping.
        this.mboundView0.setTag(null);
        super.setRootTag(root);
        invalidateAll();
    }

    /**
     * Executes pending bindings.
     */
    @Override
    protected void executeBindings() {
        // No expressions exist, so a pass only clears the bit.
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
            // One bit records that a pass was requested.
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
