/*
 * Startup screen that prepares shared state and routes to the right screen. onCreate installs the
 * splash screen, enables offline persistence for the Realtime Database once per process and
 * assigns the preferences shared through Helpers.mPrefs. One second after each onStart,
 * checkIfRegistered runs. With a Firebase user, it loads the settings saved through the Room
 * repository, copies them as JSON under "LocalSettings" and opens MasterActivity or
 * ChangeGradeActivity depending on the grade; if none can be read, it opens BeginActivity. Without
 * a user, default settings are written, and BeginActivity opens only when Google Play services are
 * available.
 */
package com.zalvarex.smackfirebase.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.model.LocalSettings;
import com.zalvarex.smackfirebase.persistence.LocalStorage;
import com.zalvarex.smackfirebase.persistence.RoomStorageRepository;
import com.zalvarex.smackfirebase.utils.Helpers;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class SplashActivity extends AppCompatActivity {
    /**
     * Set by the delayed task just before checkIfRegistered, which reads it only when no user is
     * signed in.
     */
    boolean canRun = false;
    private static final String TAG ="SplashActivity";
    RoomStorageRepository roomStorageRepository;
    SplashScreen splashScreen;
    /**
     * Static, so it lasts for the whole process and later instances of this activity skip the
     * call.
     */
    private static boolean persistenceEnabled = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // installSplashScreen is called before super.onCreate, as the splash screen library
        // requires.
        splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // setPersistenceEnabled must be called before any other Firebase Database use in the
        // process, or it throws. That is why it runs here, before the database is used, and only
        // on the first start of this screen in the process.
        if (!persistenceEnabled) {
            FirebaseDatabase.getInstance().setPersistenceEnabled(true);
            persistenceEnabled = true;
        }
        roomStorageRepository = new RoomStorageRepository(getApplicationContext());
        // Other screens, such as RegisterActivity, read and write the "LocalSettings" entry
        // through this shared field, so this assignment has to happen before they start.
        Helpers.mPrefs = getSharedPreferences("persistent.pref",MODE_PRIVATE);

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "On Start ...");
        // Handler() binds to the current thread's looper, here the main thread; because this runs
        // in onStart, coming back to the screen schedules the check again.
        new Handler().postDelayed(() -> {
            canRun = isGooglePlayServicesAvailable();

            checkIfRegistered();
        },1000);
    }

    private void checkIfRegistered() {
        FirebaseAuth mAuth =  FirebaseAuth.getInstance();
        // Defaults used when no user is signed in or when stored settings cannot be read.
        LocalSettings localSettings = new LocalSettings();
        SharedPreferences.Editor prefsEditor = Helpers.mPrefs.edit();
        Gson gson = new Gson();

        // A signed-in user is routed regardless of the Play services check.
        if(mAuth.getCurrentUser() != null){
            Log.d(TAG, "User is authorized ...");
            localSettings.setRegistered(true);
            localSettings.setUserId(mAuth.getCurrentUser().getUid());
            new LocalStorage(this).saveUserId(mAuth.getCurrentUser().getUid());
            new LocalStorage(this).saveEmail(mAuth.getCurrentUser().getEmail());
            localSettings.setGrade("");
            localSettings.setLang("en");

            roomStorageRepository.getLocalSettings().subscribe(new Observer<LocalSettings>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(LocalSettings _localSettings) {
                    Log.d(TAG,"Begin by check register..."+_localSettings.toString());
                    String json = gson.toJson(_localSettings);
                    prefsEditor.putString("LocalSettings", json);
                    prefsEditor.apply();

                    Intent switchIntent;
                    // An empty grade means none has been chosen yet, so the user is sent to pick
                    // one; getGrade must not return null here.
                    if(!_localSettings.getGrade().equals(""))
                    {
                        switchIntent = new Intent(SplashActivity.this, MasterActivity.class);
                    }else
                    {
                        switchIntent = new Intent(SplashActivity.this, ChangeGradeActivity.class);
                    }
                    startActivity(switchIntent);
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    // No stored settings (the callable returned null) or any other error leads
                    // to BeginActivity, with the defaults built above.
                    String json = gson.toJson(localSettings);
                    prefsEditor.putString("LocalSettings", json);
                    prefsEditor.apply();
                    Intent switchIntent = new Intent(SplashActivity.this, BeginActivity.class);
                    startActivity(switchIntent);
                    finish();
                }

                @Override
                public void onComplete() {

                }
            });

            // Only logs the app's version name and code; nothing depends on it.
            PackageInfo packageInfo = null;
            try {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                String name = packageInfo.versionName;
                long version = packageInfo.versionCode;

                Log.d(TAG, "Release : "+name+", version code : "+version );
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }else if(canRun){
            localSettings.setRegistered(false);
            localSettings.setUserId("");
            localSettings.setGrade("");
            localSettings.setLang("en");
            String json = gson.toJson(localSettings);
            prefsEditor.putString("LocalSettings", json);
            prefsEditor.apply();

            Toast.makeText(SplashActivity.this,"Not authorized ...", Toast.LENGTH_SHORT).show();
            Intent switchIntent = new Intent(SplashActivity.this, BeginActivity.class);
            startActivity(switchIntent);
            finish();
        }else {
            Toast.makeText(SplashActivity.this,"Not authorized ...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. For a user-resolvable status it also shows a
     * dialog with the same text whatever the status, and its OK button finishes the activity; for
     * any other status it just returns false.
     */
    public boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if(status != ConnectionResult.SUCCESS) {
            if(googleApiAvailability.isUserResolvableError(status)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Error!");
                builder.setMessage("Google Play is not installed.\nApplication will exit now.");
                builder.setIcon(R.drawable.ic_warning_red_24dp);
                builder.setPositiveButton(R.string.ok_txt, (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                });
                builder.show();
            }
            return false;
        }
        return true;
    }

}
