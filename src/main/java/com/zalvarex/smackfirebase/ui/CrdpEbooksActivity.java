/*
 * Shows grade ebooks. A spinner picks one of the listed grades and a radio group picks the "en" or
 * "ar" language code. Each change replaces the content area with a new CRDPEbooksFragment built
 * for that grade and language. On create, write-storage permission is requested through
 * EasyPermissions, and the activity forwards the permission results to it.
 */
package com.zalvarex.smackfirebase.ui;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.fragment.CRDPEbooksFragment;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class CrdpEbooksActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, AdapterView.OnItemSelectedListener {

    private static final String TAG = "CRDPEbooksActivity";
    /**
     * Each label is also passed to the fragment as its grade, used as the fragment tag, and shown
     * as the screen title. Index 9 is "grade 7".
     */
    public String[] crdp_grades = {"kg 1", "kg 2", "kg 3", "grade 1", "grade 2", "grade 3", "grade 4", "grade 5", "grade 6", "grade 7", "grade 8", "grade 9", "grade 10", "grade 11 sc", "grade 11 hl", "grade 12 gs", "grade 12 ls", "grade 12 hl", "grade 12 es" };
    Spinner gradeSpinner;
    RadioButton enRadio, arRadio;
    RadioGroup radioGroupLang;
    String crdp_lang = "en";
    /**
     * Request code that links the annotated storageTask to its permission result.
     */
    private static final int RC_STORAGE_PERM = 122;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_crdp_ebooks);
        storageTask();
        gradeSpinner = findViewById(R.id.gradeSpinner);
        radioGroupLang = findViewById(R.id.langRadioGroup);
        enRadio = findViewById(R.id.enRadio);
        arRadio = findViewById(R.id.arRadio);
        gradeSpinner.setOnItemSelectedListener(this);
        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, crdp_grades);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gradeSpinner.setAdapter(aa);
        // Preselects index 9, "grade 7". The spinner reports this selection through onItemSelected
        // once it is laid out, and that call loads the first fragment.
        gradeSpinner.setSelection(9);

        radioGroupLang.setOnCheckedChangeListener((radioGroup, selectedRadioId) -> {
            String crdp_grade = gradeSpinner.getSelectedItem().toString();
            // Any checked id other than the English button gives "ar".
            if (enRadio.getId() == selectedRadioId)
                crdp_lang = "en";
            else
                crdp_lang = "ar";
            startFragment(new CRDPEbooksFragment(crdp_grade, crdp_lang), crdp_grade);
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        Log.d(TAG, "viewing grade : " + crdp_grades[i]);
        // getCheckedRadioButtonId returns -1 when nothing is checked, and that case also selects
        // "ar".
        int selectId = radioGroupLang.getCheckedRadioButtonId();
        Log.d(TAG, "Selected ID: " + selectId);
        if (enRadio.getId() == selectId)
            crdp_lang = "en";
        else
            crdp_lang = "ar";
        startFragment(new CRDPEbooksFragment(crdp_grades[i], crdp_lang), crdp_grades[i]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) { }

    private void startFragment(Fragment fragment, String currentGrade) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is in the container, so only one grade's list is shown
        // at a time.
        transaction.replace(R.id.fragment_content_crdp, fragment, currentGrade);
        this.setTitle(currentGrade);
        // commit is asynchronous; the title is set at once, before the new fragment appears.
        transaction.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions drives the granted and denied callbacks and lets it run
        // the @AfterPermissionGranted method again.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * When the permission is granted, EasyPermissions calls this method again because of the
     * annotation. The check then passes and nothing more happens.
     */
    @AfterPermissionGranted(RC_STORAGE_PERM)
    private void storageTask() {
        String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (!EasyPermissions.hasPermissions(getApplicationContext(), perm)) {
            // Have not permission, request it
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_sms), RC_STORAGE_PERM, perm);
        }
    }

    /**
     * No action is taken on either result; the ebook screen is built the same way whether or not
     * permission is granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
}
