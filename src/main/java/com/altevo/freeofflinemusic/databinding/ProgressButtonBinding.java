/*
 * Abstract binding for a button that swaps places with a loading indicator. It holds the loading
 * flag and exposes the button, loading container, progress bar and message text. The subclass
 * implements setLoading and turns the flag into the two views' visibilities.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ProgressButtonBinding extends ViewDataBinding {
    // variables
    protected boolean loading;

    public final Button myButtonRetry;
    public final LinearLayout myLayoutLoding;
    public final ProgressBar myProgressBar;
    public final TextView myTextViewProgress;

    /**
     * Parameters are renamed on the way in: actionButton is stored as myButtonRetry,
     * loadingContainer as myLayoutLoding, progressBar as myProgressBar and messageText as
     * myTextViewProgress.
     */
    protected ProgressButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button actionButton
            , LinearLayout loadingContainer
            , ProgressBar progressBar
            , TextView messageText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.myButtonRetry = actionButton;
        this.myLayoutLoding = loadingContainer;
        this.myProgressBar = progressBar;
        this.myTextViewProgress = messageText;
    }

    public abstract void setLoading(boolean loading);

    /**
     * Returns the stored value, which setLoading writes before it schedules a rebind, so it
     * reflects the latest call even before the views change.
     */
    public boolean isLoading() {
        return this.loading;
    }
}
