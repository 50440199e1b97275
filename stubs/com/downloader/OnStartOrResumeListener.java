// Stand-in for PRDownloader's start listener (not the real library): called on the main thread when a download starts.
package com.downloader;

public interface OnStartOrResumeListener {

    void onStartOrResume();
}
