// Stand-in for com.devbrackets.android.exomedia.listener.OnBufferUpdateListener (ExoMedia 4.x, not served).
package com.devbrackets.android.exomedia.listener;

public interface OnBufferUpdateListener {
    void onBufferingUpdate(int percent);
}
