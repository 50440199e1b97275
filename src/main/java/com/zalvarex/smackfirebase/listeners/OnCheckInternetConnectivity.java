/*
 * Callback contract reporting a check result as a boolean connected flag.
 */
package com.zalvarex.smackfirebase.listeners;

public interface OnCheckInternetConnectivity {

    void onCheckComplete(boolean connected);
}
