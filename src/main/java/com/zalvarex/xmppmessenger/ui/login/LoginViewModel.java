/*
 * Turns login form input into LiveData: loginDataChanged publishes a LoginFormState on each edit,
 * and login asks the repository for the user and publishes a LoginResult wrapping its nickname.
 * Both use setValue, so they must run on the main thread, and observers see only the latest value.
 */
package com.zalvarex.xmppmessenger.ui.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalvarex.xmppmessenger.R;
import com.zalvarex.xmppmessenger.data.LoginRepository;
import com.zalvarex.xmppmessenger.data.model.LoggedInUser;

/**
 * Checks the nickname typed on the login screen and reports the login result.
 */
public class LoginViewModel extends ViewModel {

    private MutableLiveData<LoginFormState> loginFormState = new MutableLiveData<>();
    private MutableLiveData<LoginResult> loginResult = new MutableLiveData<>();
    private LoginRepository loginRepository;

    LoginViewModel(LoginRepository loginRepository) {
        this.loginRepository = loginRepository;
    }

    LiveData<LoginFormState> getLoginFormState() {
        return loginFormState;
    }

    LiveData<LoginResult> getLoginResult() {
        return loginResult;
    }

    /**
     * Runs synchronously, and the password is passed through to the data source.
     */
    public void login(String username, String password) {
        LoggedInUser user = loginRepository.login(username, password);
        loginResult.setValue(new LoginResult(new LoggedInUserView(user.getNickname())));
    }

    /**
     * available tells whether no other user holds this nickname.
     */
    public void loginDataChanged(String username, boolean available) {
        // Emptiness is checked first, so a blank or whitespace-only name such as "  " reports
        // invalid_username even when available is false.
        if (username == null || username.trim().isEmpty()) {
            loginFormState.setValue(new LoginFormState(R.string.invalid_username));
        } else if (!available) {
            loginFormState.setValue(new LoginFormState(R.string.nickname_taken));
        } else {
            loginFormState.setValue(new LoginFormState(true));
        }
    }
}
