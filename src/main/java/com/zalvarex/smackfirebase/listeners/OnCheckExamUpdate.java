/*
 * Callback contract with one no-argument method and no return value.
 */
package com.zalvarex.smackfirebase.listeners;

public interface OnCheckExamUpdate {

    void onFinished();

}
