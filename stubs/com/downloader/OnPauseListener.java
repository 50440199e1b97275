// Stand-in for PRDownloader's pause listener (not the real library): accepted, never called (this stand-in cannot pause).
package com.downloader;

public interface OnPauseListener {

    void onPause();
}
