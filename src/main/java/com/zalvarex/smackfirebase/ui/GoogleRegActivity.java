/*
 * Starts Google Sign-In with an email request and opens ProfileActivity when sign-in succeeds.
 * onCreate builds the client and its sign-in intent once, registers a result launcher and sets the
 * sign-in button to launch that same intent. The result callback passes the returned data to
 * getSignedInAccountFromIntent and then to handleSignInResult, which either goes to the profile or
 * shows a toast.
 */
package com.zalvarex.smackfirebase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.zalvarex.smackfirebase.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.tasks.Task;

public class GoogleRegActivity extends AppCompatActivity {

    GoogleSignInClient mGoogleSignInClient;
    SignInButton signInButton;
    Intent signInIntent;
    ActivityResultLauncher<Intent> signinActivityResultLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_register);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        signInIntent = mGoogleSignInClient.getSignInIntent();

        // Registered in onCreate because activity-result launchers must be registered before the
        // activity starts. A result code other than RESULT_OK is ignored and shows no message.
        signinActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                Intent data = result.getData();
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            }
        });

        signInButton = findViewById(R.id.sign_in_button);
        signInButton.setOnClickListener(view -> signinActivityResultLauncher.launch(signInIntent));

    }

    /**
     * Only the task's success is checked and the account is never read; every failure shows the
     * same cancel toast.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask)
    {
        if (completedTask.isSuccessful())
        {
            gotoProfile();
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Sign in cancel", Toast.LENGTH_LONG).show();
        }
    }

    private void gotoProfile()
    {
        // This activity is not finished, so it stays on the back stack under the profile screen.
        Intent profileIntent = new Intent(this, ProfileActivity.class);
        startActivity(profileIntent);
    }
}
