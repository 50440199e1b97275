package com.zalvarex.smackfirebase.listeners;

/**
 * Callback telling the receiver whether a mail was sent.
 */
public interface EmailEvent {

    /**
     * isSent is false when the mail did not go out.
     */
    void emailSent(boolean isSent);

}
