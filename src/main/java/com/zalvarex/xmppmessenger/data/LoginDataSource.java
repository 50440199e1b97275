package com.zalvarex.xmppmessenger.data;

import com.zalvarex.xmppmessenger.data.model.LoggedInUser;

/**
 * Logs a chat user in by nickname; the chat needs no password, and LoginActivity writes the user
 * to the chat database.
 */
public class LoginDataSource {

    /**
     * The password is ignored; any username gives a user with that nickname.
     */
    public LoggedInUser login(String username, String password) {
        LoggedInUser user = new LoggedInUser();
        user.setNickname(username);
        return user;
    }
}
