/*
 * Abstract base holding the three views of the retry layout as public final fields. The parameters
 * are stored under new names: myLayoutRetry as rootLayout, myButtonReTry as retryButton and
 * myTextViewMessage as errorMessage.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ErrorRetryBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final Button retryButton;
    @NonNull
    public final TextView errorMessage;

    protected ErrorRetryBinding(@Nullable final Object bindingComponent, @NonNull final View root, final int you, final LinearLayout myLayoutRetry, final Button myButtonReTry, final TextView myTextViewMessage) {
        super(bindingComponent, root, you);
        this.rootLayout = myLayoutRetry;
        this.retryButton = myButtonReTry;
        this.errorMessage = myTextViewMessage;
    }
}
