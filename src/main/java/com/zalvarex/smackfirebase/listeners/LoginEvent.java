/*
 * Callback contract with one method taking a single boolean flag.
 */
package com.zalvarex.smackfirebase.listeners;

public interface LoginEvent {

    void onLoginRegisterClick(boolean show);

}
