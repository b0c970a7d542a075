// Stand-in for PRDownloader 0.6.0 (com.mindorks.android:prdownloader, not served):
// com.downloader.OnCancelListener.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
