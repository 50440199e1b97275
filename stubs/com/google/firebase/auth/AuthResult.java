// Stand-in for Firebase Auth (not the real SDK): the result of a successful sign-in or sign-up.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
