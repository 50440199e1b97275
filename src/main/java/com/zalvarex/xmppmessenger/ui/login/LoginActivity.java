/*
 * Lets a user pick a nickname and avatar and enter the chat, but first checks whether the chat
 * service is running and whether this uid is banned. onCreate settles the uid, reads the "banned"
 * node before starting ChatService, and wires the view model. Text edits feed loginDataChanged,
 * and the login button saves uid and nickname to preferences and calls login. The login result
 * either patches an existing "users" record (updateMe) or creates a new one, then opens
 * ChatListActivity. While resumed, a receiver takes the user list, the stored profile and the ban
 * status from broadcasts.
 */
package com.zalvarex.xmppmessenger.ui.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.zalvarex.xmppmessenger.ChatListActivity;
import com.zalvarex.xmppmessenger.Constants;
import com.zalvarex.xmppmessenger.R;
import com.zalvarex.xmppmessenger.Utilities;
import com.zalvarex.xmppmessenger.data.model.LoggedInUser;
import com.zalvarex.xmppmessenger.data.model.LoggedInUserModel;
import com.zalvarex.xmppmessenger.services.ChatService;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "Login" ;

    private LoginViewModel loginViewModel;
    String uid;
    Button loginButton;
    String nickname;
    EditText usernameEditText;
    List<LoggedInUser> mLoggedInUsers;
    SharedPreferences prefs;
    /**
     * Stays true unless neither the intent nor the preferences give a uid; together with me !=
     * null it decides between updateMe and writing a new "users" record.
     */
    boolean isRegistered = true;
    ImageView avatarImage;
    /**
     * Index into Constants.avatars; it is set to 11 later in onCreate, then changed by the arrow
     * buttons or by a "ui_me" broadcast.
     */
    int avatarIndex = 0;

    LoggedInUser me;
    String banned_reason;
    ProgressDialog loggingInDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A uid passed in the intent wins over the saved one; with neither, the user is treated as
        // new, gets a new uid, and a "users" record is created on login.
        uid = getIntent().getStringExtra("uid");
        // Cached result of an earlier ban check: startChatService writes false and recordBan
        // writes true to this preference, and it is only read back here.
        mBanned = prefs.getBoolean("banned", false);
        banned_reason = prefs.getString("banned_reason", null);
        // When true, a running service no longer sends the user straight on to the chat list.
        signedOut = getIntent().getBooleanExtra("signed_out", false);

        // Shown on every path; it is dismissed in the banned branch, in the service-running
        // branch, or by the "ui_me" or "ui_user_banned" broadcasts.
        loggingInDialog = ProgressDialog.show(LoginActivity.this, "",
                "Please wait...", true);
        if(uid==null){
            uid = prefs.getString("uid", null);
            if(uid==null){
                isRegistered = false;
                uid = UUID.randomUUID().toString();
            }
        }else{
            loggingInDialog.show();
        }

        setTitle(getString(R.string.leban_studenthall));
        usernameEditText = findViewById(R.id.jid_login_form);
        loginButton = findViewById(R.id.login);
        usernameEditText.setEnabled(!mBanned);
        loginButton.setEnabled(!mBanned);
        final ProgressBar loadingProgressBar = findViewById(R.id.loading);
        ImageButton prevBtn = findViewById(R.id.prevBtn), nextBtn = findViewById(R.id.nextBtn);

        avatarImage = findViewById(R.id.avatarImage);

        // All reads and writes in this screen go to the chat database, so the archive database is
        // taken offline.
        FirebaseDatabase.getInstance("https://archive-db.example").goOffline();
        FirebaseDatabase.getInstance("https://chat-db.example").goOnline();

        mLoggedInUsers = new ArrayList<>();
        // Can be null for a user not yet stored locally; the ban dialogs below then address
        // "You".
        me = LoggedInUserModel.getInstance(getApplicationContext()).getLoggedInUserByUID(uid);

        Log.d(TAG, "Signed out : " + signedOut);
        // With no service running, the database ban check decides whether the service starts. A
        // cached ban only adds the dialog below, and the check still runs, so a lifted ban starts
        // the service and clears the cached flag.
        if(!Utilities.isServiceRunning(ChatService.class, getApplicationContext())) {
            Log.d(TAG, "Service is not running, starting service");

            if(mBanned){
                loggingInDialog.dismiss();

                AlertDialog.Builder adb = new AlertDialog.Builder(LoginActivity.this);
                adb.setTitle("Banned");
                adb.setMessage((me != null ? me.getNickname().toUpperCase() + ", you" : "You") + " are banned from chatting for breaking '" + banned_reason + "'");
                adb.show();
            }

            getIsBannedAndStartService();

        }else{
            Log.d(TAG, "Service is running ... ");
            loggingInDialog.dismiss();
            // The login form is skipped only for a locally stored user who has not signed out and
            // is not banned; otherwise the form stays open with the service already running.
            if(me!=null && !signedOut && !mBanned) {
                startActivity(new Intent(LoginActivity.this, ChatListActivity.class));
                finish();
            }
        }

        loginViewModel = new ViewModelProvider(this, new LoginViewModelFactory())
                .get(LoginViewModel.class);

        loginViewModel.getLoginFormState().observe(this, new Observer<LoginFormState>() {
            @Override
            public void onChanged(@Nullable LoginFormState loginFormState) {
                if (loginFormState == null) {
                    return;
                }
                // A ban overrides form validity, so the button stays disabled for a banned user
                // even with a valid nickname.
                loginButton.setEnabled(loginFormState.isDataValid() && !mBanned);
                if (loginFormState.getUsernameError() != null) {
                    usernameEditText.setError(getString(loginFormState.getUsernameError()));
                }
            }
        });

        loginViewModel.getLoginResult().observe(this, new Observer<LoginResult>() {
            @Override
            public void onChanged(@Nullable LoginResult loginResult) {
                if (loginResult == null) {
                    return;
                }
                loadingProgressBar.setVisibility(View.GONE);
                if (loginResult.getError() != null) {
                    showLoginFailed(loginResult.getError());
                    Log.d(TAG, "Login failed!");
                }
                if (loginResult.getSuccess() != null) {
                    updateUiWithUser(loginResult.getSuccess());
                    Log.d(TAG, "Login success!");
                }
                setResult(Activity.RESULT_OK);

                Log.d(TAG, "Is registered : " + isRegistered);
                // A known user gets a partial update through updateMe; anyone else gets a full
                // record written with setValue, which replaces everything under users/uid.
                if(isRegistered && me!=null){
                    updateMe();

                }else {
                    Log.d(TAG, "Adding new chat user ...");
                    final LoggedInUser loggedinUser =  new LoggedInUser(uid);
                    loggedinUser.setAvatarId(avatarIndex);
                    loggedinUser.setNickname(nickname);
                    FirebaseDatabase.getInstance("https://chat-db.example").getReference("users")
                            .child(uid).setValue(loggedinUser).addOnCompleteListener(task -> {
                                // The record is read back only after a successful write; the uid
                                // comes from the snapshot key, and the stored copy then goes into
                                // the local model before the chat list opens.
                                if(task.isSuccessful()) {
                                    FirebaseDatabase.getInstance("https://chat-db.example")
                                        .getReference("users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        LoggedInUser u = snapshot.getValue(LoggedInUser.class);
                                        u.setUid(snapshot.getKey());
                                        Log.d(TAG, u.toString());
                                        LoggedInUserModel.getInstance(getApplicationContext()).addLogginUserOrUpdate(u);

                                        Intent intent = new Intent(LoginActivity.this, ChatListActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {

                                    }
                                });
                            }
                    });

                }

            }
        });

        TextWatcher afterTextChangedListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ignore
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Availability is checked against mLoggedInUsers, which stays empty until a
                // "ui_get_users" broadcast arrives, so before then every nickname counts as
                // available.
                loginViewModel.loginDataChanged(usernameEditText.getText().toString(), isNicknameAvailable(usernameEditText.getText().toString()));
            }
        };

        usernameEditText.addTextChangedListener(afterTextChangedListener);

        loginButton.setOnClickListener(v -> {
            loadingProgressBar.setVisibility(View.VISIBLE);
            nickname = usernameEditText.getText().toString();
            // The uid is saved before the login result and any database write, so a newly
            // generated uid becomes the saved one on the next launch even if the write never
            // completes.
            prefs.edit().putString("uid", uid)
                    .putString("nickname", nickname)
                    .apply();
            // Only the nickname is passed; the second argument is always an empty string here.
            loginViewModel.login(nickname, "");
        });

        // The starting index 11 requires Constants.avatars to have at least 12 entries.
        avatarIndex = 11;
        avatarImage.setImageDrawable(getResources().getDrawable(Constants.avatars[avatarIndex]));

        // avatarIndex stays within 0..avatars.length-1, and is also the avatarId written to the
        // database.
        prevBtn.setOnClickListener(v -> {
            if(avatarIndex>0) {
                avatarIndex--;
                avatarImage.setImageDrawable(getResources().getDrawable(Constants.avatars[avatarIndex]));
            }
        });

        nextBtn.setOnClickListener(v -> {
            if(avatarIndex<Constants.avatars.length - 1){
                avatarIndex++;
                avatarImage.setImageDrawable(getResources().getDrawable(Constants.avatars[avatarIndex]));
            }
        });

    }

    /**
     * Uses updateChildren, so only these four keys change and any other children under users/uid
     * are kept. dateTimestamp is filled in by the server. registeredTimestamp is copied from the
     * local me, so me must be non-null, which the only caller checks. The local model then gets an
     * object holding only uid, nickname and avatar.
     */
    private void updateMe() {
        HashMap<String, Object> map = new HashMap<>();

        map.put("avatarId", avatarIndex);
        map.put("dateTimestamp", ServerValue.TIMESTAMP );
        map.put("nickname", nickname );
        map.put("registeredTimestamp", me.getRegisteredTimestampLong());

        FirebaseDatabase.getInstance("https://chat-db.example")
                .getReference("users").child(uid)
                .updateChildren(map, (error, ref) -> {

                    // the result of the update is not checked
                    LoggedInUser user = new LoggedInUser(uid);
                    user.setNickname(nickname);
                    user.setAvatarId(avatarIndex);
                    LoggedInUserModel.getInstance(getApplicationContext()).addLogginUserOrUpdate(user);
                    startActivity(new Intent(LoginActivity.this, ChatListActivity.class));
                    finish();

                });

    }

    public void testingClick(View view) {
    }

    @Override
    public void onResume(){
        super.onResume();

        // Registered in onResume and unregistered in onPause, so broadcasts arriving while the
        // screen is not in front are not seen.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();

                if(action.equals("com.zalvarex.xmppmessenger.ui_get_users")) {
                    Log.d(TAG, "Getting users ... ");
                    // Replaces the list from the local model; this list is the one
                    // isNicknameAvailable scans.
                    mLoggedInUsers = LoggedInUserModel.getInstance(getApplicationContext()).getLoggedInUsers();

                }else if(action.equals("com.zalvarex.xmppmessenger.ui_me")){
                        int avatarId = intent.getIntExtra("avatarId", 0);
                        // An id outside the avatar array falls back to index 0; for example, -1
                        // shows the first avatar instead of throwing.
                        avatarIndex = (avatarId >= 0 && avatarId < Constants.avatars.length) ? avatarId : 0;
                        String n = intent.getStringExtra("nickname");
                        avatarImage.setImageDrawable(getResources().getDrawable(Constants.avatars[avatarIndex]));
                        usernameEditText.setText(n);
                        assert n != null;
                        usernameEditText.setSelection(n.length());
                        // A returning user keeps the stored nickname; only the avatar can still be
                        // changed before logging in.
                        usernameEditText.setEnabled(false);
                        loginButton.requestFocus();
                        // Revalidates so the button reflects the restored nickname; it is not
                        // reported as taken, because isNicknameAvailable skips entries with this
                        // uid.
                        loginViewModel.loginDataChanged(n, isNicknameAvailable(n));
                        loggingInDialog.dismiss();

                }else if(action.equals("com.zalvarex.xmppmessenger.ui_user_banned")){
                    // Apart from its initial read in onCreate, this is the only place the mBanned
                    // field changes.
                    mBanned = intent.getBooleanExtra("banned", false);
                    loginButton.setEnabled(!mBanned);
                    usernameEditText.setEnabled(!mBanned);
                    Intent serviceIntent = new Intent(LoginActivity.this, ChatService.class);
                    loggingInDialog.dismiss();
                    // A ban stops the service; otherwise it is started with this uid under the
                    // "me" extra, as startChatService does.
                    if(mBanned) {
                        String reason = intent.getStringExtra("reason");
                        AlertDialog.Builder adb = new AlertDialog.Builder(LoginActivity.this);
                        adb.setTitle("Banned");
                        adb.setMessage((me != null ? me.getNickname().toUpperCase() + ", you" : "You") + " are banned from chatting for breaking '" + reason + "'");
                        adb.show();
                        stopService(serviceIntent);
                    }else{
                        serviceIntent.putExtra("me", uid);
                        startService(serviceIntent);
                    }
                }

            }
        };

        final IntentFilter intentFilter = new IntentFilter("com.zalvarex.xmppmessenger.ui_get_users");
        intentFilter.addAction("com.zalvarex.xmppmessenger.ui_me");
        intentFilter.addAction("com.zalvarex.xmppmessenger.ui_user_banned");
        // Not exported, so only broadcasts sent from inside this app reach the receiver.
        ContextCompat.registerReceiver(this, mBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    @Override
    public void onPause(){
        super.onPause();
        if(mBroadcastReceiver!=null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

    }

    /**
     * Compares case-insensitively and ignores the entry with this screen's uid. For example, "Ana"
     * against a stored "ANA" under another uid returns false, while the same uid returns true; an
     * empty list returns true.
     */
    private boolean isNicknameAvailable(String username){
        for(LoggedInUser user : mLoggedInUsers){
            if(user.getNickname().toLowerCase().equals(username.toLowerCase()) && !user.getUid().equals(uid)){
                return false;
            }
        }
        return true;
    }

    private void updateUiWithUser(LoggedInUserView model) {
        // Builds the greeting from the nickname field set on login; the model argument is not
        // read.
        String welcome = getString(R.string.welcome) + nickname;
        Toast.makeText(getApplicationContext(), welcome, Toast.LENGTH_LONG).show();
    }

    private void showLoginFailed(@StringRes Integer errorString) {
        Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed(){
        // Back leaves by stopping the chat service and opening the activity for the
        // "com.zalvarex.smackfirebase.ui.MasterActivity" action, instead of only closing this screen.
        stopService(new Intent(this, ChatService.class));
        // Implicit intent resolved by action string, so the target must declare that action.
        startActivity(new Intent("com.zalvarex.smackfirebase.ui.MasterActivity"));
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    /**
     * Reads banned/uid once. A missing record or one with banned false starts the service; banned
     * true only records the ban, so the service is not started.
     */
    public void getIsBannedAndStartService(){
        FirebaseDatabase.getInstance("https://chat-db.example")
                .getReference().child("banned").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.getValue()!=null){
                    Map<String, Object> map = (HashMap<String, Object>)snapshot.getValue();
                    // Expects a "banned" child holding a boolean, and takes the reason from the
                    // "info" child.
                    if((boolean)map.get("banned")){
                        recordBan(String.valueOf(map.get("info")));
                    }else{
                        startChatService();
                    }
                }else{
                    startChatService();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    private void startChatService() {
        // Clears the cached ban so the next onCreate leaves the form enabled.
        prefs.edit().putBoolean("banned", false).apply();
        Intent serviceIntent = new Intent(LoginActivity.this, ChatService.class);
        serviceIntent.putExtra("me", uid);
        startService(serviceIntent);
    }

    /**
     * Only writes the preference: the mBanned field, the enabled state of the button and field,
     * and the dialog stay as they are until the next onCreate reads it; the reason is only logged.
     */
    private void recordBan(String reason) {
        Log.d(TAG, "Can't chat anymore, " + reason);
        prefs.edit().putBoolean("banned", true).apply();
    }

    /**
     * Declared at the end but read and set from onCreate onward; defaults apply until onCreate
     * reads the preferences and the intent.
     */
    boolean mBanned = false;
    boolean signedOut = false;
    private BroadcastReceiver mBroadcastReceiver;
}
