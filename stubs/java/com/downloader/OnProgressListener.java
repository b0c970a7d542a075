// Stand-in for PRDownloader 0.6.0 (com.mindorks.android:prdownloader, not served):
// com.downloader.OnProgressListener.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
