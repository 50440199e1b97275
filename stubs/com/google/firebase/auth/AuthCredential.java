// Stand-in for Firebase Auth (not the real SDK): a Google credential, made by GoogleAuthProvider.
package com.google.firebase.auth;

import android.util.Base64;

import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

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

    /** The email claim of the Google id token (see GoogleSignIn); null if the token carries none. */
    String googleEmail() {
        try {
            return new JSONObject(new String(Base64.decode(idToken, Base64.URL_SAFE), UTF_8)).optString("email", null);
        } catch (Exception e) {
            return null;
        }
    }
}
