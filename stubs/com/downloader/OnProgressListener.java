// Stand-in for PRDownloader's progress listener (not the real library): called on the main thread as bytes arrive.
package com.downloader;

public interface OnProgressListener {

    void onProgress(Progress progress);
}
