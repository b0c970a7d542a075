/*
 * Binds the activity_game_play layout to eight typed fields: a WebView, loadingLayout, back
 * button, logo, title text, progress bar, start button and a NativeAdsLayout. mapBindings fills a
 * 9-slot array in which slot 0 is the root RelativeLayout and slots 1 to 8 are the ids in the
 * static table. The private constructor casts each slot to its field. There are no binding
 * variables, so a rebind only resets mDirtyFlags.
 */
package ixbezo.bananaone.view.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sing.karaoke.free.time.R;
import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;

/**
 * Binding for layout activity_game_play.
 */
public class GamePlayBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The ids are tagged 1 to 8, and these numbers are the array indexes the constructor
        // reads. Adding a view takes a new number here, a larger slot count below and a new cast.
        sViewsWithIds.put(R.id.webView, 1);
        sViewsWithIds.put(R.id.loadingLayout, 2);
        sViewsWithIds.put(R.id.backButton, 3);
        sViewsWithIds.put(R.id.logoImage, 4);
        sViewsWithIds.put(R.id.titleText, 5);
        sViewsWithIds.put(R.id.progressBar, 6);
        sViewsWithIds.put(R.id.startGameButton, 7);
        sViewsWithIds.put(R.id.nativeAdsLayout, 8);
    }

    @NonNull
    public final WebView webView;
    @NonNull
    public final LinearLayout loadingLayout;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Button startGameButton;
    @NonNull
    public final NativeAdsLayout nativeAdsLayout;

    private long mDirtyFlags = -1L;

    public GamePlayBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 9 is one root slot plus the eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private GamePlayBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0);
        // If the view under the webView id is not a WebView, or any cast below does not match,
        // this throws ClassCastException when the layout is bound.
        this.webView = (WebView) bindings[1];
        this.loadingLayout = (LinearLayout) bindings[2];
        this.backButton = (ImageView) bindings[3];
        this.logoImage = (ImageView) bindings[4];
        this.titleText = (TextView) bindings[5];
        this.progressBar = (ProgressBar) bindings[6];
        this.startGameButton = (Button) bindings[7];
        this.nativeAdsLayout = (NativeAdsLayout) bindings[8];
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 1 and requests a rebind, so hasPendingBindings is true until
        // executeBindings clears it.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag and binds nothing; what the views show is whatever other code writes
        // into them.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static GamePlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GamePlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The four-argument form lets a caller pass its own binding component, while the
        // three-argument one uses DataBindingUtil's default.
        return ViewDataBinding.<GamePlayBinding>inflateInternal(inflater, R.layout.activity_game_play, root, attachToRoot, component);
    }
}
