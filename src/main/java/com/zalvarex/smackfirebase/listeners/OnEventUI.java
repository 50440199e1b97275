/*
 * Callback contract with a no-argument method and one taking two strings.
 */
package com.zalvarex.smackfirebase.listeners;

public interface OnEventUI {

    void downloadFinished();

    void singleDownloadFinished(String name, String status);

}
