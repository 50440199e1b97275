/*
 * Callback through which the owner is told the current user's banned state.
 */
package com.zalvarex.xmppmessenger.listeners;

public interface UserStateListener {
    public void isBanned(boolean banned);
}
