/*
 * Callbacks for the outcome of adding one user, and for a whole batch of added users.
 */
package com.zalvarex.xmppmessenger.listeners;

import com.zalvarex.xmppmessenger.data.model.LoggedInUser;

import java.util.List;

public interface UserAddedListener {
    public void onAdded(LoggedInUser loggedInUser, boolean added);
    public void onAddedUsers(List<LoggedInUser> loggedInUsers);
}
