/*
 * Binds the all_in_one_dialog layout's views to typed fields and has no binding variables. The
 * static table gives each tagged view id a slot. mapBindings walks the inflated tree and fills a
 * 6-slot array: slot 0 is the root LinearLayout and slots 1 to 5 are the tagged views, which the
 * private constructor casts into the fields. mDirtyFlags is the only changing state: invalidateAll
 * sets it and executeBindings clears it.
 */
package ixbezo.bananaone.view.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sing.karaoke.free.time.R;
import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;

/**
 * Binding for layout all_in_one_dialog.
 */
public class AllInOneDialogBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // These slot numbers must match the casts in the private constructor; for example,
        // bindings[1] is cast to FrameLayout because myLayoutIcon is put at 1, and a view of
        // another class under that id fails with ClassCastException.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.myLayoutIcon, 1);
        sViewsWithIds.put(R.id.myImageView, 2);
        sViewsWithIds.put(R.id.myTextViewTitle, 3);
        sViewsWithIds.put(R.id.myTextViewMessage, 4);
        sViewsWithIds.put(R.id.myNativeAdsLayout, 5);
    }

    @NonNull
    public final FrameLayout myLayoutIcon;
    @NonNull
    public final ImageView myImageView;
    @NonNull
    public final TextView myTextViewTitle;
    @NonNull
    public final TextView myTextViewMessage;
    @NonNull
    public final NativeAdsLayout myNativeAdsLayout;

    /**
     * -1 has every bit set, so the binding counts as pending even before invalidateAll sets the
     * flag to 1.
     */
    private long mDirtyFlags = -1L;

    public AllInOneDialogBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 6 is one slot for the root plus one for each id in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private AllInOneDialogBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 0 says the binding observes no fields, which is why onFieldChange always answers
        // false.
        super(bindingComponent, root, 0);
        this.myLayoutIcon = (FrameLayout) bindings[1];
        this.myImageView = (ImageView) bindings[2];
        this.myTextViewTitle = (TextView) bindings[3];
        this.myTextViewMessage = (TextView) bindings[4];
        this.myNativeAdsLayout = (NativeAdsLayout) bindings[5];
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty at creation, so hasPendingBindings reports true until
        // executeBindings runs once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, because there is nothing to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static AllInOneDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AllInOneDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AllInOneDialogBinding>inflateInternal(inflater, R.layout.all_in_one_dialog, root, attachToRoot, component);
    }
}
