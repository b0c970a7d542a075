// Stand-in for PRDownloader 0.6.0 (com.mindorks.android:prdownloader, not served):
// com.downloader.Error, the failure handed to OnDownloadListener.onError (no member of it is called).
package com.downloader;

public class Error {
}
