/*
 * Keeps one LoginRepository for the app and passes each login call straight to its
 * LoginDataSource.
 */
package com.zalvarex.xmppmessenger.data;

import com.zalvarex.xmppmessenger.data.model.LoggedInUser;

/**
 * Requests login from its data source; one instance serves the app.
 */
public class LoginRepository {

    private static volatile LoginRepository instance;

    private final LoginDataSource dataSource;

    private LoginRepository(LoginDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Only the first call's data source is kept; later calls return that instance and ignore their
     * argument.
     */
    public static LoginRepository getInstance(LoginDataSource dataSource) {
        if (instance == null) {
            instance = new LoginRepository(dataSource);
        }
        return instance;
    }

    public LoggedInUser login(String username, String password) {
        return dataSource.login(username, password);
    }
}
