// Stand-in for PRDownloader's cancel listener (not the real library): accepted, never called (this stand-in cannot cancel).
package com.downloader;

public interface OnCancelListener {

    void onCancel();
}
