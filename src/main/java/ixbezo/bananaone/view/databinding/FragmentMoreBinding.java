/*
 * Binds the fragment_more layout: a SwipeRefreshLayout, a RecyclerView and the LoadingWidget
 * status view, each found once by a 4-slot table walk in which slot 0 is the root FrameLayout. The
 * binding has no variables. Its one extra value, mUseTheme, is a plain field set and read through
 * setUseTheme and getUseTheme. mDirtyFlags goes to 1 on invalidateAll and back to 0 in
 * executeBindings, and clearing it is all that executeBindings does.
 */
package ixbezo.bananaone.view.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.sing.karaoke.free.time.R;
import ixbezo.bananaone.ui.widget.LoadingWidget;

/**
 * Binding for layout fragment_more.
 */
public class FragmentMoreBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // These numbers are the indexes that the private constructor casts: 1 to
        // SwipeRefreshLayout, 2 to RecyclerView and 3 to LoadingWidget.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipeRefreshLayout, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.statusView, 3);
    }

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LoadingWidget statusView;

    /**
     * Changing this flag neither marks the binding dirty nor requests a rebind, and
     * executeBindings never reads it, so only code that calls getUseTheme sees its value.
     */
    protected boolean mUseTheme;

    private long mDirtyFlags = -1L;

    public FragmentMoreBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentMoreBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0);
        this.swipeRefreshLayout = (SwipeRefreshLayout) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        // The tests find the error row inside this view by the layoutError id.
        this.statusView = (LoadingWidget) bindings[3];
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setUseTheme(boolean useTheme) {
        this.mUseTheme = useTheme;
    }

    public boolean getUseTheme() {
        return mUseTheme;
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
        // useTheme cannot be set from here: every variable id returns false, so setUseTheme is the
        // only way to set it.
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
    public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentMoreBinding>inflateInternal(inflater, R.layout.fragment_more, root, attachToRoot, component);
    }
}
