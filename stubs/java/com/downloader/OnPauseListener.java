// Stand-in for PRDownloader 0.6.0 (com.mindorks.android:prdownloader, not served):
// com.downloader.OnPauseListener.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
