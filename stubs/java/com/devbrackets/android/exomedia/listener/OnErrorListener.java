// Stand-in for com.devbrackets.android.exomedia.listener.OnErrorListener (ExoMedia 4.x, not served).
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    boolean onError(Exception e);
}
