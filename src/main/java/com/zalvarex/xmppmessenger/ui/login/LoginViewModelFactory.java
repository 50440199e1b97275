/*
 * Creates LoginViewModel with a LoginRepository obtained from LoginRepository.getInstance for a
 * new LoginDataSource; any other requested class throws IllegalArgumentException.
 */
package com.zalvarex.xmppmessenger.ui.login;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zalvarex.xmppmessenger.data.LoginDataSource;
import com.zalvarex.xmppmessenger.data.LoginRepository;

/**
 * ViewModel provider factory to instantiate LoginViewModel.
 * Required given LoginViewModel has a non-empty constructor
 */
public class LoginViewModelFactory implements ViewModelProvider.Factory {

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom passes when modelClass is LoginViewModel or one of its supertypes, so a
        // request for ViewModel.class also gets a LoginViewModel.
        if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            return (T) new LoginViewModel(LoginRepository.getInstance(new LoginDataSource()));
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
