/*
 * Carries the logged-in user's view to whoever observes the login result; the only constructor
 * sets success and leaves error null.
 */
package com.zalvarex.xmppmessenger.ui.login;

import androidx.annotation.Nullable;

/**
 * Authentication result: success (user details) or an error message.
 */
class LoginResult {
    @Nullable
    private LoggedInUserView success;
    @Nullable
    private Integer error;

    LoginResult(@Nullable LoggedInUserView success) {
        this.success = success;
    }

    @Nullable
    LoggedInUserView getSuccess() {
        return success;
    }

    @Nullable
    Integer getError() {
        return error;
    }
}
