// Stand-in for Firebase Auth (not the real SDK): an account of the in-memory FirebaseAuth.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    /** The address of an email account, or the Google account's address; null if unknown. */
    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return "FirebaseUser " + uid;
    }
}
