/*
 * Lets the user switch grade. On create it loads LocalSettings JSON from shared preferences and
 * checks the radio button for the saved grade; later clicks update grade and gradeIsSelected. On
 * Start the settings are written to preferences and to the database through RoomStorageRepository.
 * Once the update emits, the activity opens MasterActivity and finishes. Picking an unlisted grade
 * raises a dialog, and its OK button re-checks the button for the last accepted grade.
 */
package com.zalvarex.smackfirebase.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.model.LocalSettings;
import com.zalvarex.smackfirebase.persistence.RoomStorageRepository;
import com.zalvarex.smackfirebase.utils.Helpers;
import com.google.gson.Gson;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class ChangeGradeActivity extends AppCompatActivity {
    private static final String TAG = "ChangeGradeActivity";

    RadioButton radioCheck, englishChk, frenchChk;

    LocalSettings localSettings;
    String grade;
    boolean gradeIsSelected = true;
    RoomStorageRepository roomStorageRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_change_grade);
        // The repository gets the application context rather than this activity.
        roomStorageRepository = new RoomStorageRepository(getApplicationContext());

        englishChk = findViewById(R.id.englishChk);
        frenchChk = findViewById(R.id.frenchChk);

        Gson gson = new Gson();
        String json = Helpers.mPrefs.getString("LocalSettings", "");
        localSettings = gson.fromJson(json, LocalSettings.class);
        grade = localSettings.getGrade();

        Log.d(TAG, "Grade is : " + grade);

        // English is checked on every create; the language is not read back from the stored
        // settings here.
        englishChk.setChecked(true);
        retainRadioState();
    }

    /**
     * Checks the radio button matching the stored grade. If the grade is null or not in the list,
     * radioCheck keeps its previous value; on the first call there is none, so GS, the layout's
     * default, is checked and becomes the grade.
     */
    private void retainRadioState() {
        if (grade != null) {
            switch (grade) {
                case "GS" :
                    gradeIsSelected = true;
                    radioCheck = findViewById(R.id.radioGeneral);
                    break;
                case "HL" :
                    gradeIsSelected = true;
                    radioCheck = findViewById(R.id.radioHuman);
                    break;
                case "LS" :
                    gradeIsSelected = true;
                    radioCheck = findViewById(R.id.radioLife);
                    break;
                case "SE" :
                    gradeIsSelected = true;
                    radioCheck = findViewById(R.id.radioScience);
                    break;
                case "BREVET" :
                    gradeIsSelected = true;
                    radioCheck = findViewById(R.id.radioBrevet);
                    break;
            }
        }
        if (radioCheck == null) {
            grade = "GS";
            radioCheck = findViewById(R.id.radioGeneral);
        }
        // In the switch above, a listed grade sets the flag to true before this line. This matters
        // when the method runs from the dialog after an unlisted pick has left the flag false.
        radioCheck.setChecked(gradeIsSelected);
        // Clicking the restored button again copies its trimmed label back into grade and the
        // settings, provided the flag is true.
        radioCheck.setOnClickListener(v -> {
            if (radioCheck.isChecked() && gradeIsSelected) {
                grade = radioCheck.getText().toString().trim();
                localSettings.setGrade(grade);
                Log.d(TAG, "New Settings ... " + localSettings.toString());
            }
        });
    }

    public void rbClick(View v) {
        RadioButton chk = (RadioButton) v;
        // The label goes into a local variable first. An unlisted pick therefore leaves grade
        // holding the last accepted value, which retainRadioState then restores.
        String selectedGrade = chk.getText().toString().trim();
        switch (selectedGrade) {
            case "GS":
                gradeIsSelected = true;
                break;
            case "HL":
                gradeIsSelected = true;
                break;
            case "LS":
                gradeIsSelected = true;
                break;
            case "SE":
                gradeIsSelected = true;
                break;
            case "BREVET":
                gradeIsSelected = true;
                break;
            default:
                gradeIsSelected = false;
                break;
        }
        if (!gradeIsSelected) {
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            chk.setSelected(false);
            ad.setTitle("Sorry!");
            ad.setMessage("The " + selectedGrade + " Exams are not available yet.");
            ad.setPositiveButton(R.string.ok_txt, (dialog, id) -> {
                // Runs before dismiss, so the flag is true again and the button for the previous
                // grade is re-checked when the dialog closes.
                retainRadioState();
                dialog.dismiss();
            });
            ad.show();
        }
        else {
            Log.d(TAG, "New Grade ... " + selectedGrade);
            grade = selectedGrade;
            localSettings.setGrade(selectedGrade);
        }
    }

    public void startAppClick(View v) {
        // After an unlisted pick the flag stays false until a listed button is clicked or the
        // dialog's OK resets it, so Start does nothing in the meantime.
        if (gradeIsSelected) {
            localSettings.setGrade(grade);
            updateSettings();
        }
    }

    /**
     * The preference is applied before the database update. If the update fails, onError shows
     * the error: the preference already holds the new grade but the user stays on this screen.
     */
    private void updateSettings() {

        SharedPreferences.Editor prefsEditor = Helpers.mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(localSettings);
        prefsEditor.putString("LocalSettings", json);
        prefsEditor.apply();

        // The repository delivers on the main thread, so starting an activity in onNext is
        // allowed.
        roomStorageRepository.updateLocalSettings(localSettings).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) { }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                Intent intent = new Intent(ChangeGradeActivity.this, MasterActivity.class);
                // Starts MasterActivity with NEW_TASK and finishes this screen, so Back does not
                // return to the grade chooser.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Toast.makeText(ChangeGradeActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
