/*
 * Callback contract with a single no-argument method and no result.
 */
package com.zalvarex.smackfirebase.listeners;

public interface OnFirebaseExamInfoEventListener {
    void doneLoading();
}
