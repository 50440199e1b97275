// Stand-in for PRDownloader (not the real library): downloads over HTTP with HttpURLConnection.
package com.downloader;

import android.content.Context;

public final class PRDownloader {

    private static volatile PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    private PRDownloader() {
    }

    /** Keeps the timeouts for later downloads; the context is not needed by this stand-in. */
    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        if (downloaderConfig != null) {
            config = downloaderConfig;
        }
    }

    /** Starts describing a download of url into dirPath/fileName. */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    static PRDownloaderConfig getConfig() {
        return config;
    }
}
