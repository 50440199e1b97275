/*
 * Callback contract of four methods, each keyed by an int download id, some adding progress or
 * error text.
 */
package com.zalvarex.smackfirebase.listeners;

public interface OnDownloadEventListener {

    void onStartDownload(int downloadId);

    void onDownloadProgress(int downloadId, int progress);

    void onDownloadFinished(int downloadId);

    void onDownloadError(int downloadId, String error);

}
