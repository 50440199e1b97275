// Stand-in for the Google sign-in client (not the real library): gives the Intent that opens the
// account picker (see GoogleSignIn for what the picker returns).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }
}
