// Stand-in for Firebase Auth (not the real SDK): a Google credential, made by GoogleAuthProvider.
package com.google.firebase.auth;

public class AuthCredential {
    private final String idToken;
    private final String accessToken;

    AuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    /** The token that stands for the Google account: the same token always means the same account. */
    String googleAccount() {
        return idToken != null ? idToken : accessToken;
    }
}
