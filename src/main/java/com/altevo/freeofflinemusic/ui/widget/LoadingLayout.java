package com.altevo.freeofflinemusic.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.altevo.freeofflinemusic.databinding.LoadingStateBinding;
import com.sing.karaoke.free.time.R;

/**
 * State view over a list: a spinner while loading, or a message with a button (retry, or the
 * action the message asks for). Hidden once there is content.
 */
public class LoadingLayout extends FrameLayout {

    private final LoadingStateBinding binding;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = LoadingStateBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void show() {
        showLoading();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        binding.errorRetry.getRoot().setVisibility(GONE);
        binding.myLoading.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        hide();
    }

    /** A failed load: the message (or a default one) with a retry button. */
    public void showError(String message, String action) {
        showMessage(message != null ? message : getContext().getString(R.string.bind_error_connection),
                action != null ? action : getContext().getString(R.string.bind_action_retry));
    }

    /** A message; the button shows only when there is an action to name. */
    public void showMessage(String message, String action) {
        setVisibility(VISIBLE);
        binding.myLoading.setVisibility(GONE);
        binding.errorRetry.getRoot().setVisibility(VISIBLE);
        binding.errorRetry.errorMessage.setText(message != null ? message : getContext().getString(R.string.bind_empty_list));
        binding.errorRetry.retryButton.setVisibility(action != null ? VISIBLE : GONE);
        binding.errorRetry.retryButton.setText(action);
    }

    public void setOnclick(View.OnClickListener listener) {
        binding.errorRetry.retryButton.setOnClickListener(listener);
    }
}
