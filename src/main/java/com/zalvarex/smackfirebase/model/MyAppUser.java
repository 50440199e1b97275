package com.zalvarex.smackfirebase.model;

/**
 * The profile written under newUsers/uid/profile when an account is created. Firebase names the
 * keys after the getters, so the token is stored as device_token, the same key the login path
 * writes.
 */
public class MyAppUser {

    private String device_token;
    private String name;

    public MyAppUser() {

    }

    public MyAppUser(String deviceToken, String name) {
        this.device_token = deviceToken;
        this.name = name;
    }

    /**
     * Renaming this getter renames the stored key, and the profile and login writes would then no
     * longer share device_token.
     */
    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
