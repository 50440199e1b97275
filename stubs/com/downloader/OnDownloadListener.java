// Stand-in for PRDownloader's completion listener (not the real library): told once, on the main thread, of success or failure.
package com.downloader;

public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
