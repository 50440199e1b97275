/*
 * Signs a user in or creates an account, either with email and password through Firebase Auth or
 * with Google sign-in, whose ID token is exchanged for a Firebase credential. One button serves
 * both email paths. doRegister, flipped by registerClick and cancelClick, decides whether
 * loginClick calls loginUser or, after checking the display name, registerUser. The email paths
 * first write under newUsers/<uid>/profile in the Realtime Database, and only on success do they
 * call finishRegistering. That shared last step saves the uid and email locally, inserts
 * localSettings through the Room repository, copies it as JSON to Helpers.mPrefs and opens
 * MasterActivity.
 */
package com.zalvarex.smackfirebase.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.model.LocalSettings;
import com.zalvarex.smackfirebase.model.MyAppUser;
import com.zalvarex.smackfirebase.persistence.LocalStorage;
import com.zalvarex.smackfirebase.persistence.RoomStorageRepository;
import com.zalvarex.smackfirebase.utils.Helpers;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Objects;

public class RegisterActivity extends AppCompatActivity {

    private static final String TAG = "RegisterActivity";
    Button createUser, cancelBtn;
    TextInputLayout userEmailEdit, userPassWordEdit, userDisplayName;
    TextInputEditText emailInputEdit,passInputEdit,displayNameInputEdit;
    TextView forgetTxt,regTxt;
    RelativeLayout normalRegisterLayout;
    SignInButton signInButton;


    boolean registered = false;

    ScrollView registerScrollView;

     // ProgressDialog
    private ProgressDialog mRegProgress;

    // Firebase Auth
    FirebaseAuth mAuth;
    /**
     * Built in onCreate from options that request the ID token and email; its sign-in intent is
     * cached in signInIntent and launched by the sign-in button.
     */
    GoogleSignInClient mGoogleSignInClient;
    Intent signInIntent;

    //Firebase databases
    private DatabaseReference mUsersDatabase;

    RoomStorageRepository roomStorageRepository;
    String userEmailString;
    String userPasswordString;
    String deviceToken;
    String userNameString;
    LocalSettings localSettings;
    /**
     * False means the main button logs in; true means it registers and requires a display name.
     * Only registerClick sets it and only cancelClick clears it.
     */
    boolean doRegister = false;
    String userID="";


    /**
     * Created in onCreate with registerForActivityResult, which has to be called before the
     * activity is started; it hands the Google sign-in result to handleSignInResult.
     */
    ActivityResultLauncher<Intent> registerActivityResultLauncher ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_register);

        registerScrollView = findViewById(R.id.registerScrollView);

        //input control
        createUser = findViewById(R.id.loginBtn);
        cancelBtn = findViewById(R.id.cancelButton);
        userEmailEdit = findViewById(R.id.emailEditTextCreate);
        emailInputEdit = findViewById(R.id.emailInputEdit);
        userPassWordEdit = findViewById(R.id.passEditTextCreate);
        passInputEdit = findViewById(R.id.passInputEdit);
        userDisplayName = findViewById(R.id.register_display_name);
        displayNameInputEdit = findViewById(R.id.displayNameInputEdit);
        regTxt = findViewById(R.id.registerTxt);
        forgetTxt = findViewById(R.id.forgetTxt);

        //layouts
        normalRegisterLayout = findViewById(R.id.normalRegisterLayout);


        //set database instance
        mUsersDatabase = FirebaseDatabase.getInstance().getReference().child("newUsers");
        roomStorageRepository = new RoomStorageRepository(getApplicationContext());

         // Progress Dialog
        mRegProgress = new ProgressDialog(this);
        this.setTitle("Register Here");



        Gson gson = new Gson();
        // Reads the settings JSON stored under the "LocalSettings" key in the preferences that
        // SplashActivity assigns to Helpers.mPrefs; this screen expects that entry to exist, since
        // the parsed object is used right away and is later updated by finishRegistering.
        String json = Helpers.mPrefs.getString("LocalSettings","");
        localSettings = gson.fromJson(json,LocalSettings.class);
        Log.d(TAG, "Settings ... "+localSettings.toString());

        //google sign in
         signInButton = findViewById(R.id.sign_in_button);
        // The listener reads registerActivityResultLauncher and signInIntent only when clicked, so
        // it works even though both are assigned further down in onCreate.
        signInButton.setOnClickListener((v)->{
            registerActivityResultLauncher.launch(signInIntent);
        });

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();

        // requestIdToken with the client ID from resources is what makes acct.getIdToken()
        // available for the Firebase credential in handleSignInResult.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getResources().getString(R.string.google_sign_in_id))
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        signInIntent = mGoogleSignInClient.getSignInIntent();


        registerActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Only RESULT_OK is handled; a cancelled or failed Google activity returns silently,
            // so the cancel toast in handleSignInResult appears only when the returned task itself
            // failed.
            if (result.getResultCode() == RESULT_OK) {
                // There are no request codes
                Intent data = result.getData();
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            }
        });


    }

    /**
     * Turns a finished Google sign-in task into a Firebase sign-in. The account's ID token becomes
     * a GoogleAuthProvider credential, and a successful signInWithCredential marks localSettings
     * as registered with the Firebase uid before going to finishRegistering. Unlike the email
     * paths, nothing is written to the database first, and a failed Firebase sign-in is only
     * logged.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        if(completedTask.isSuccessful()){
            try {
                // getResult throws ApiException if the task carries a failure; the catch below
                // then ends the flow with no message or navigation.
                GoogleSignInAccount acct = completedTask.getResult(ApiException.class);
                if (acct!=null){
                    Log.d(TAG, "Token ID received");
                    AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
                    mAuth.signInWithCredential(credential)
                            .addOnCompleteListener(this, task -> {
                                if (task.isSuccessful()) {
                                    // Sign in success, update UI with the signed-in user's information
                                    Log.d(TAG, "signInWithCredential:success");
                                    localSettings.setRegistered(true);
                                    localSettings.setUserId(Objects.requireNonNull(mAuth.getCurrentUser()).getUid());
                                    finishRegistering();
                                } else {
                                    Log.w(TAG, "signInWithCredential:failure", task.getException());
                                }
                            });
                }else{
                    Toast.makeText(getApplicationContext(),"No google account found!",Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // The ApiException status code indicates the detailed failure reason.
            }

        }else{
            Toast.makeText(getApplicationContext(),"Sign in cancel",Toast.LENGTH_LONG).show();
        }

    }




    /**
     * Validates in a fixed order and reports only the first problem: empty email, then empty
     * password, then, in register mode, an empty or short display name. Each error is set on the
     * inner EditText, which also gets focus. Emptiness is checked on the raw text, so a value of
     * only spaces passes.
     */
    public void loginClick(View view) {
        userEmailString =  Objects.requireNonNull(userEmailEdit.getEditText()).getText().toString();
        userPasswordString = Objects.requireNonNull(userPassWordEdit.getEditText()).getText().toString();

        if (!(TextUtils.isEmpty(userEmailString))){
            if (!(TextUtils.isEmpty(userPasswordString))){
                // Login mode: the progress dialog is shown before the call and is closed by
                // loginUser's callbacks.
                if (!doRegister) {
                    mRegProgress.setTitle("Login user");
                    mRegProgress.setMessage("Please wait a second ...");
                    mRegProgress.setCanceledOnTouchOutside(false);
                    mRegProgress.show();
                    loginUser(userEmailString, userPasswordString);
                } else {
                    userNameString = Objects.requireNonNull(userDisplayName.getEditText()).getText().toString();
                    if (!(TextUtils.isEmpty(userNameString))) {
                        // The 4-character minimum is checked before line breaks are stripped, so
                        // for example "abc\n" (length 4) passes and is sent as "abc".
                        if (userNameString.length() >= 4) {
                            userNameString = userNameString.replace("\n", "").replace("\r", "");
                            mRegProgress.setTitle("Registering user");
                            mRegProgress.setMessage("Please wait while we create your account !");
                            mRegProgress.setCanceledOnTouchOutside(false);
                            mRegProgress.show();
                            registerUser(userNameString, userEmailString, userPasswordString);
                        } else {
                            userDisplayName.getEditText().setError("Too short, name must be at least 4 characters!");
                            userDisplayName.getEditText().requestFocus();
                        }
                    } else {
                        userDisplayName.getEditText().setError("Can't be empty!");
                        userDisplayName.getEditText().requestFocus();
                    }
                }

            }else{
                userPassWordEdit.getEditText().setError("Can't be empty!");
                userPassWordEdit.getEditText().requestFocus();
            }

        }else{
            userEmailEdit.getEditText().setError("Can't be empty!");
            userEmailEdit.getEditText().requestFocus();
        }
    }


    /**
     * Switches the form into register mode; a second click while already in register mode does
     * nothing. The Google button and the two links are set to GONE, while the display name field
     * and the cancel button are shown.
     */
    public void registerClick(View view) {
        if(!doRegister){
            doRegister = true;
            signInButton.setVisibility(View.GONE);
            userDisplayName.setVisibility(View.VISIBLE);
            createUser.setText(R.string.register_txt);
            regTxt.setVisibility(View.GONE);
            forgetTxt.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.VISIBLE);
            userDisplayName.requestFocus();
        }
    }


    public void forgetClick(View view) {
        createDialogToResetPassword();
    }


    /**
     * Returns to login mode by undoing registerClick. The display name field and cancel button
     * become INVISIBLE, not GONE, so they keep their space in the layout; text typed in the name
     * field is not cleared.
     */
    public void cancelClick(View view) {
        doRegister = false;
        signInButton.setVisibility(View.VISIBLE);
        userDisplayName.setVisibility(View.INVISIBLE);
        createUser.setText(R.string.login_text);
        regTxt.setVisibility(View.VISIBLE);
        forgetTxt.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.INVISIBLE);
        userEmailEdit.requestFocus();
    }


    /**
     * Signs in with Firebase Auth, then writes the device_token entry for the uid;
     * finishRegistering runs only after both succeed. A failed sign-in hides the progress dialog
     * and shows a short toast.
     */
    private void loginUser(final String email, String password) {
        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "loginUserWithEmail:success",task.getException());
                        mRegProgress.dismiss();
                        // requireNonNull relies on the successful sign-in having set the current
                        // user.
                        final String uid = Objects.requireNonNull(mAuth.getCurrentUser()).getUid();
                        // deviceToken is never assigned in this class, so null is written here. In
                        // Firebase, writing null deletes any existing device_token. Navigation
                        // only happens if this write succeeds; on failure the progress dialog is
                        // already dismissed and no message is shown.
                        mUsersDatabase.child(uid).child("profile").child("device_token").setValue(deviceToken).addOnCompleteListener(task2 -> {
                            if (task2.isSuccessful()){
                                Log.d(TAG,"loginUserWithEmail:success");
                                registered = true;
                                userID = uid;
                                 finishRegistering();
                            }
                        });

                    } else {
                        // If sign in fails, display a message to the user.
                        mRegProgress.hide();
                        Log.w(TAG, "loginUserWithEmail:failure", task.getException());
                        Toast.makeText(RegisterActivity.this, "Login failed.",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Creates the Firebase account, which also signs the new user in, so getCurrentUser returns
     * it. The profile node is then set to a MyAppUser built from deviceToken and the display name,
     * and finishRegistering runs only if that write succeeds. The progress dialog closes as soon
     * as the account exists, before the write finishes.
     */
    private void registerUser(final String displayName, final String email, String password) {

        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        // Sign in success, update UI with the signed-in user's information
                        Log.d(TAG, "createUserWithEmail:success");
                        mRegProgress.dismiss();
                        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                        if (currentUser != null) {
                            String uid = currentUser.getUid();

                            MyAppUser user = new MyAppUser(deviceToken,displayName);
                            // Same newUsers path as mUsersDatabase, reached through a fresh
                            // reference; setValue on profile replaces everything under that node.
                            FirebaseDatabase.getInstance().getReference()
                                    .child("newUsers")
                                    .child(uid)
                                    .child("profile")
                                    .setValue(user)
                                    .addOnCompleteListener(task2 -> {
                                        if (task2.isSuccessful()){
                                            userID = uid;
                                            registered = true;
                                            finishRegistering();
                                        }
                                    });
                        }

                    } else {
                        // If sign in fails, display a message to the user.
                        mRegProgress.hide();
                        Log.w(TAG, "createUserWithEmail:failure", task.getException());
                        Toast.makeText(RegisterActivity.this, "Authentication failed.",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds a dialog with one email field. OK asks Firebase Auth to send a password reset email
     * to the text exactly as typed, with no local check. Any failure of that request, whatever its
     * cause, shows the "Incorrect E-mail address" dialog.
     */
    private void createDialogToResetPassword() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setTitle("Reset Password");
        builder.setMessage("Enter your email");
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Margins are in pixels: 40 on the left and 16 on the other sides.
        lp.setMargins(40, 16, 16, 16);
        input.setLayoutParams(lp);

        builder.setView(input);
        builder.setIcon(R.drawable.ic_warning_red_24dp);
        builder.setPositiveButton("OK", (di, i) -> {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            String emailAdd = input.getText().toString();

                auth.sendPasswordResetEmail(emailAdd)
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                Log.d(TAG, "Email sent.");
                                AlertDialog.Builder resultBuilder;
                                resultBuilder = new AlertDialog.Builder(RegisterActivity.this);
                                resultBuilder.setTitle("Success");
                                resultBuilder.setMessage("Check your inbox or spam folder to reset password.");
                                resultBuilder.setPositiveButton(R.string.ok_txt, (dialog, which) -> {
                                    dialog.dismiss();

                                });
                                resultBuilder.show();
                            }else{
                                Log.d(TAG, "Error email not found");
                                AlertDialog.Builder resultBuilder;
                                resultBuilder = new AlertDialog.Builder(RegisterActivity.this);
                                resultBuilder.setTitle("Failure");
                                resultBuilder.setMessage("Incorrect E-mail address");
                                resultBuilder.setPositiveButton("OK", (dialog, which) -> {
                                    dialog.dismiss();

                                });
                                resultBuilder.show();
                            }

                        });

        });
        builder.setNegativeButton("CANCEL", (di, i) -> di.dismiss());
        builder.show();
    }

    /**
     * Common last step of all three sign-in paths, and it requires a signed-in Firebase user. It
     * stores the uid and email through LocalStorage and inserts localSettings through the Room
     * repository. Only when that insert emits a value does it save the settings JSON under the
     * same "LocalSettings" key read in onCreate and start MasterActivity. If the insert reports an
     * error, nothing happens and the user stays on this screen.
     */
    private void finishRegistering() {
        localSettings.setRegistered(true);
        localSettings.setUserId(Objects.requireNonNull(mAuth.getCurrentUser()).getUid());
        new LocalStorage(this).saveUserId(mAuth.getCurrentUser().getUid());
        new LocalStorage(this).saveEmail(mAuth.getCurrentUser().getEmail());
        roomStorageRepository.insertLocalSettings(localSettings).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long aLong) {
                // The emitted Long is stored as the settings id; intValue keeps only the low 32
                // bits, so for example 2,147,483,648 would become -2,147,483,648.
                localSettings.setId(aLong.intValue());
                SharedPreferences.Editor prefsEditor = Helpers.mPrefs.edit();
                Gson gson = new Gson();
                String json = gson.toJson(localSettings);
                prefsEditor.putString("LocalSettings", json);
                prefsEditor.apply();
                Intent start = new Intent(RegisterActivity.this, MasterActivity.class);
                // Finishing right after the start means back cannot return to this screen.
                start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(start);
                finish();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    //To avoid going Back on pressed
    @Override
    public void onBackPressed() {
        // Instead of returning to an earlier screen, back opens the home screen and finishes this
        // activity.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }
}
