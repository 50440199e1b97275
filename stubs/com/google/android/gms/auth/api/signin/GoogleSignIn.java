// Stand-in for Google sign-in (not the real library). The sign-in Intent asks for an account; the
// Intent that comes back names it: EXTRA_EMAIL (required, the chosen account) and EXTRA_ID_TOKEN
// (optional, the token the account's Firebase credential is made from). Like Google's, the id token
// given to the app carries the account's email: base64url JSON {"sub": EXTRA_ID_TOKEN, "email": ...}.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class GoogleSignIn {

    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.EXTRA_EMAIL";
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.api.signin.EXTRA_ID_TOKEN";
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // The activity and options are ignored here; Google's client signs in with the scopes and
        // server client id the options request.
        return new GoogleSignInClient();
    }

    /** Fails with an ApiException (status CANCELED) when the Intent names no account. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null || email.isEmpty()) {
            source.setException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        } else {
            String sub = data.getStringExtra(EXTRA_ID_TOKEN);
            String idToken = sub == null ? null : Base64.encodeToString(("{\"sub\":" + JSONObject.quote(sub)
                    + ",\"email\":" + JSONObject.quote(email) + "}").getBytes(UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
            source.setResult(new GoogleSignInAccount(email, idToken));
        }
        return source.getTask();
    }
}
