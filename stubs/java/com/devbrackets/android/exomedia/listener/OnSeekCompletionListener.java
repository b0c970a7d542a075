// Stand-in for com.devbrackets.android.exomedia.listener.OnSeekCompletionListener (ExoMedia 4.x, not served).
package com.devbrackets.android.exomedia.listener;

public interface OnSeekCompletionListener {
    void onSeekComplete();
}
