// Stand-in for PRDownloader 0.6.0 (com.mindorks.android:prdownloader, not served):
// com.downloader.OnDownloadListener.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
