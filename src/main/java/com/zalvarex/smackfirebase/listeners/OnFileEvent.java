/*
 * Four callbacks: a start, a double progress, three strings of file data, and completion.
 */
package com.zalvarex.smackfirebase.listeners;

public interface OnFileEvent {

    void onEventStart();

    void onEventProgress(double progress);

    void onEventFileId(String fileId, String name, String encoded_data);

    void onEventComplete();

}
