/*
 * A form is valid only through the boolean constructor. The error constructor always marks the
 * form invalid, and the boolean one clears the error, so passing false gives an invalid form with
 * no message.
 */
package com.zalvarex.xmppmessenger.ui.login;

import androidx.annotation.Nullable;

/**
 * Data validation state of the login form.
 */
class LoginFormState {
    @Nullable
    private Integer usernameError;
    private boolean isDataValid;

    LoginFormState(@Nullable Integer usernameError) {
        this.usernameError = usernameError;
        this.isDataValid = false;
    }

    LoginFormState(boolean isDataValid) {
        this.usernameError = null;
        this.isDataValid = isDataValid;
    }

    @Nullable
    Integer getUsernameError() {
        return usernameError;
    }

    boolean isDataValid() {
        return isDataValid;
    }
}
