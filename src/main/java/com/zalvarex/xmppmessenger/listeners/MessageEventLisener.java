/*
 * Contract for a single callback that reports only whether an operation ended in error.
 */
package com.zalvarex.xmppmessenger.listeners;

public interface MessageEventLisener {
    public void onRun(boolean error);
}
