/*
 * Shows the papers of one exam for the stored grade and language, split into two sessions, and
 * lets the user download or delete them. onCreate picks the session from the intent, or "1" if
 * none is given. It then either builds a ChooseExamAdapter from locally stored items or calls
 * getExamsAvailable, which reads the session once from Firebase, stores each entry through
 * ExamItemModel and records in LocalStorage that the session was fetched. getUpdates applies the
 * user's pending paper updates to local items. The adapter reports back through doneDownload,
 * onExamCheckBoxClicked and onDelete, and manageSelectAllCheckBox recomputes the delete and
 * download buttons from the stored counts for currentSession.
 */
package com.zalvarex.smackfirebase.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.adapter.ChooseExamAdapter;
import com.zalvarex.smackfirebase.model.Exam;
import com.zalvarex.smackfirebase.model.ExamItem;
import com.zalvarex.smackfirebase.model.ExamItemModel;
import com.zalvarex.smackfirebase.model.Update;
import com.zalvarex.smackfirebase.persistence.LocalStorage;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Implements both adapter callbacks so that the adapter can drive this screen's button state after
 * downloads, selections and single deletions.
 */
public class ChooseExamActivity extends AppCompatActivity implements ChooseExamAdapter.OnDownloadingExam, ChooseExamAdapter.OnDeleteExam {

    private static final String TAG = "ChooseExamActivity";

    /**
     * Loaded from LocalStorage; joined with lang it forms the grade node in Firebase paths and the
     * folder name under the files directory, for example grade + "Frn".
     */
    String grade;

    RecyclerView examRecycler;
    TextView noExamsTxt;
    LinearLayoutManager mLinearLayoutManager;
    LocalStorage localStorage;
    ChooseExamAdapter chooseExamAdapter;
    CheckBox selectAllCheckBox;
    /**
     * Taken from the intent; it sets the select-all checkbox, so the adapter starts with every
     * item checked.
     */
    boolean download_all;
    /**
     * May end in "Frn" for the non-English variant. The title, the Firebase exams path in
     * getExamsAvailable and the delete folder drop those three letters, while ExamItemModel and
     * LocalStorage keys use the full name.
     */
    String exam_name;
    Button ordinaryBtn, exceptionalBtn;
    LinearLayout sessionLayoutBtns;
    Button downloadBtn, deleteBtn;
    /**
     * "1" stands for the ordinary session and "2" for the exceptional one, matching the button
     * tags in sessionChooseClick. Every ExamItemModel query and the delete folder path use it.
     */
    String currentSession;


    boolean ordinarySelected;
    /**
     * "" for English and "Frn" otherwise; it is passed as the language key to every ExamItemModel
     * and LocalStorage call and appended to grade in Firebase paths.
     */
    String lang = "";
    /**
     * Holds the items of the session last loaded; deleteClick resets the status of each of them
     * after removing the session folder.
     */
    List<ExamItem> examItems;
    /**
     * Set by downloadClick and cleared by doneDownload(false); while true, onBackPressed does
     * nothing.
     */
    boolean isDownloadingExam = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_exam);


        localStorage = new LocalStorage(this);
        grade = localStorage.loadGrade();
        boolean isEnglish = localStorage.loadIsExamLanguageEnglish();
        if (!isEnglish)
            lang = "Frn";

        download_all = getIntent().getBooleanExtra("download_all", false);
        exam_name = getIntent().getStringExtra("exam_name");
        currentSession = getIntent().getStringExtra("session");
        // Example: exam_name "mathsFrn" and grade "G3" give "MATHSFRN", the next line cuts the
        // last three characters, and the title becomes "MATHS - [G3]". The check is made on
        // exam_name because the uppercased text no longer contains "Frn".
        String activityTitle = exam_name.toUpperCase();
        if(exam_name.contains("Frn"))activityTitle = activityTitle.substring(0, activityTitle.length() -3);
        setTitle(activityTitle + " - [" + grade + "]");


        sessionLayoutBtns  = findViewById(R.id.sessionLayoutBtns);
        noExamsTxt = findViewById(R.id.noExamsTxt);
        examRecycler = findViewById(R.id.listExams);
        mLinearLayoutManager = new LinearLayoutManager(this);
        examRecycler.setLayoutManager(mLinearLayoutManager);
        ordinaryBtn = findViewById(R.id.ordinaryChooseBtn);
        exceptionalBtn = findViewById(R.id.exceptionalChooseBtn);
        selectAllCheckBox = findViewById(R.id.selectAllCheckBox);
        downloadBtn = findViewById(R.id.downloadBtn);
        deleteBtn = findViewById(R.id.deleteBtn);


        // With no session in the intent, the ordinary session is tried first. The local branch is
        // taken only when that session was fetched before and has at least one item; otherwise
        // getExamsAvailable("1") sets the buttons and loads it.
        if(currentSession == null) {

            examItems = ExamItemModel.get(getApplicationContext()).getExamItemsByGradeNameSession(grade, exam_name, "1", lang);
            if (localStorage.loadExamItemsDownloaded(grade, exam_name, "1", lang) && examItems.size() > 0) {
                ordinaryBtn.setTextColor(getResources().getColor(R.color.downloaded));
                exceptionalBtn.setTextColor(getResources().getColor(R.color.white));
                ordinarySelected = true;//For downloading
                ordinaryBtn.setEnabled(false);
                exceptionalBtn.setEnabled(true);
                currentSession = "1";
                chooseExamAdapter = new ChooseExamAdapter(this, grade, exam_name, "1");
                chooseExamAdapter.setmOnDownloadingExam(ChooseExamActivity.this);
                chooseExamAdapter.setmOnDeleteExam(this);
                examRecycler.setAdapter(chooseExamAdapter);
                // Pending server updates are checked here once the locally stored items are shown.
                getUpdates();


            } else {
                getExamsAvailable("1");

            }
        }else {

            examItems = ExamItemModel.get(getApplicationContext()).getExamItemsByGradeNameSession(grade, exam_name, currentSession, lang);
            // The downloaded flag read here is the one for currentSession, and the fallback loads
            // that session.
            if (localStorage.loadExamItemsDownloaded(grade, exam_name, currentSession, lang) && examItems.size() > 0) {
                // The chosen session's button gets the downloaded color and is disabled so it
                // cannot be chosen again, and the other button stays usable; getExamsAvailable
                // sets them the same way.
                if (currentSession.equals("1")){

                    ordinarySelected = true;//For downloading
                    ordinaryBtn.setEnabled(false);
                    exceptionalBtn.setEnabled(true);
                    ordinaryBtn.setTextColor(getResources().getColor(R.color.downloaded));
                    exceptionalBtn.setTextColor(getResources().getColor(R.color.white));
                }else {

                    ordinarySelected = false;//For downloading
                    ordinaryBtn.setEnabled(true);
                    exceptionalBtn.setEnabled(false);
                    exceptionalBtn.setTextColor(getResources().getColor(R.color.downloaded));
                    ordinaryBtn.setTextColor(getResources().getColor(R.color.white));

                }
                chooseExamAdapter = new ChooseExamAdapter(this, grade, exam_name, currentSession);
                chooseExamAdapter.setmOnDownloadingExam(ChooseExamActivity.this);
                chooseExamAdapter.setmOnDeleteExam(this);
                examRecycler.setAdapter(chooseExamAdapter);

            } else {
                getExamsAvailable(currentSession);

            }
        }


        // chooseExamAdapter can still be null here, because on the Firebase path it is only
        // created when the single-value callback fires, which then takes the checkbox's state.
        // Hence the null check.
        selectAllCheckBox.setChecked(download_all);
        if(chooseExamAdapter != null) {
            chooseExamAdapter.setAll_checked(download_all);
        }

        // A tap before the Firebase list arrives only sets the checkbox, which the callback
        // then applies to the new adapter.
        selectAllCheckBox.setOnClickListener(view -> {
            if (chooseExamAdapter == null) return;

            //Here we keep the latest status of the checkbox
            if (!selectAllCheckBox.isChecked()) {
                chooseExamAdapter.setAll_checked(false);
            } else {
                chooseExamAdapter.setAll_checked(true);
            }
            // After the adapter takes the new state, the delete and download buttons are
            // recomputed from the stored counts.
            manageSelectAllCheckBox();
        });

    }

    /**
     * Both button states come from two ExamItemModel queries for currentSession. Delete is on only
     * when something is downloaded and select-all is unchecked. Download is off when every
     * downloadable item is already downloaded; otherwise it follows the checkbox. Example: 3
     * downloaded of 3 turns download off; 1 of 3 with the box checked turns download on and delete
     * off.
     */
    private void manageSelectAllCheckBox() {
        List<ExamItem> downloaded = ExamItemModel.get(getApplicationContext()).getDownloadedExamItems(grade, exam_name, currentSession, lang);
        List<ExamItem> all_exams = ExamItemModel.get(getApplicationContext()).getDownloadableExamItems(grade, exam_name, currentSession, lang);
        Log.d(TAG, "Downloaded exams.size() = " + downloaded.size());
        Log.d(TAG, "Downloadable all_exams.size() = " + all_exams.size());
        if(downloaded.size() > 0){

            if (!selectAllCheckBox.isChecked()) {
                deleteBtn.setEnabled(true);
            }else {
                deleteBtn.setEnabled(false);
            }

        }else {
            deleteBtn.setEnabled(false);

        }


        // With 0 downloaded of 0 this test fails, so the checkbox rule below decides.
        if(downloaded.size() == all_exams.size() && downloaded.size() > 0){
            downloadBtn.setEnabled(false);
        }else {
            if (!selectAllCheckBox.isChecked()) {
                downloadBtn.setEnabled(false);
            }else {
                downloadBtn.setEnabled(true);
            }
        }


    }


    /**
     * The button's tag "ordinary" selects session "1" and any other tag selects "2".
     */
    public void sessionChooseClick(View view) {


        // Cleared first, so the adapter built in getExamsAvailable's Firebase callback starts with
        // nothing selected.
        selectAllCheckBox.setChecked(false);

        Button sessionChosenBtn = (Button)view;

        if (sessionChosenBtn.getTag().toString().equals("ordinary")){

            getExamsAvailable("1");
        }else {

            getExamsAvailable("2");
        }



    }

    /**
     * Sets examItems, highlights the chosen button and sets currentSession before loading. If
     * LocalStorage has no fetched flag for this grade, name, session and language, it reads the
     * session once from Firebase. Otherwise it builds the adapter from local data and checks for
     * updates. The flag is saved only inside onDataChange, so a failed read leaves the session to
     * be fetched again on the next choice.
     */
    private void getExamsAvailable(final String session) {

        examItems = ExamItemModel.get(getApplicationContext()).getExamItemsByGradeNameSession(grade, exam_name, session, lang);
        Log.d(TAG, "Downloaded exam items for " + lang + "? " + localStorage.loadExamItemsDownloaded(grade, exam_name, session, lang));
        if (session.equals("1")) {
            ordinaryBtn.setTextColor(getResources().getColor(R.color.downloaded));
            exceptionalBtn.setTextColor(getResources().getColor(R.color.white));
            ordinarySelected = true;//For downloading
            ordinaryBtn.setEnabled(false);
            exceptionalBtn.setEnabled(true);
            currentSession = session;
        } else {

            exceptionalBtn.setTextColor(getResources().getColor(R.color.downloaded));
            ordinaryBtn.setTextColor(getResources().getColor(R.color.white));
            ordinarySelected = false;//For downloading
            exceptionalBtn.setEnabled(false);
            ordinaryBtn.setEnabled(true);
            currentSession = session;

        }


        if (!localStorage.loadExamItemsDownloaded(grade, exam_name, session, lang)) {


            //For example TEST, we will store it as TEST in firebase but
            //as TESTFrn in local storage
            String firebaseName = exam_name;
            if (exam_name.contains("Frn")) {
                // Only the Firebase path takes the shortened name; exam_name keeps the full one
                // for local storage.
                firebaseName = exam_name.substring(0, exam_name.length() - 3);
            }


            // Example path: /exams/G3Frn/MATHS/session-1 for exam_name "MATHSFrn".
            Log.d(TAG, "Getting exams from /exams/" + grade + lang + "/" + firebaseName + "/session-" + session);

            FirebaseDatabase.getInstance().getReference().child("exams")
                    .child(grade + lang)
                    .child(firebaseName)
                    .child("session-" + session)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            Log.d(TAG, "Values : " + snapshot.getValue());
                            // Each child is one paper; its key goes into the ExamItem slot where
                            // getUpdates passes the year.
                            Iterator dataSnapshots = snapshot.getChildren().iterator();
                            while (dataSnapshots.hasNext()) {

                                DataSnapshot dataSnapshot = (DataSnapshot) dataSnapshots.next();
                                Exam exam = dataSnapshot.getValue(Exam.class);
                                // Stored under the full exam_name, so later local queries keyed by
                                // exam_name find these items.
                                ExamItem item = new ExamItem(grade, exam_name, dataSnapshot.getKey(), session, exam);
                                // "none" is the status that deleteClick and onDelete restore after
                                // files are removed.
                                item.setStatus("none");
                                ExamItemModel.get(getApplicationContext()).addExamItem(item, lang);
                            }
                            chooseExamAdapter = new ChooseExamAdapter(ChooseExamActivity.this, grade, exam_name, session		);
                            chooseExamAdapter.setmOnDownloadingExam(ChooseExamActivity.this);
                            chooseExamAdapter.setmOnDeleteExam(ChooseExamActivity.this);
                            // Takes the checkbox state at the moment the data arrives, so
                            // download_all or a tap made while waiting still applies.
                            chooseExamAdapter.setAll_checked(selectAllCheckBox.isChecked());
                            examRecycler.setAdapter(chooseExamAdapter);
                            // Delete stays off until manageSelectAllCheckBox or a checkbox
                            // callback turns it on.
                            deleteBtn.setEnabled(false);

                            Log.d(TAG, "Saving Downloaded exam items for " + lang);
                            // From now on, visiting this session takes the local branch below
                            // instead of reading Firebase.
                            localStorage.saveExamItemsDownloaded(grade, exam_name, "" + session, lang, true);

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            // The error is only shown as a toast. No adapter is set and no flag is
                            // saved, so choosing the session again retries the read.
                            Toast.makeText(ChooseExamActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {



            chooseExamAdapter = new ChooseExamAdapter(this, grade, exam_name, session);
            chooseExamAdapter.setmOnDownloadingExam(this);
            chooseExamAdapter.setmOnDeleteExam(this);
            examRecycler.setAdapter(chooseExamAdapter);

            getUpdates();


        }


    }

    /**
     * Recomputes the buttons each time the screen becomes visible, from whatever ExamItemModel
     * holds at that moment.
     */
    @Override
    public void onStart() {
        super.onStart();
        manageSelectAllCheckBox();
    }

    /**
     * Reads the user's update records under
     * newUsers/<userId>/updates/<grade+lang>/exams/<exam_name> once. For each record with updated
     * == 0 whose session equals currentSession, it reads that year's paper under exams. If the
     * paper exists, it is stored through addUpdatedExamItem, and on SUCCESS or EXISTS the record
     * is written back as updated. Records for the other session stay pending until that session is
     * shown with local items.
     */
    private void getUpdates() {


        FirebaseDatabase.getInstance().getReference()
                .child("newUsers")
                .child(localStorage.loadUserId())
                .child("updates")
                .child(grade + lang)
                .child("exams")
                .child(exam_name)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {


                        for(DataSnapshot updateSnapshot: snapshot.getChildren()){

                            Update update = updateSnapshot.getValue(Update.class);
                            // Turned into a string so it can be compared with currentSession; a
                            // session of 1 becomes "1".
                            String currentUpdateSession = "" + update.getSession();

                            if(update.getUpdated() == 0L && currentUpdateSession.equals(currentSession)) {


                                FirebaseDatabase.getInstance().getReference()
                                        .child("exams")
                                        .child(grade +lang)
                                        .child(exam_name)
                                        .child("session-" + update.getSession())
                                        .child(""+update.getYear())
                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot snapshot) {

                                                Exam exam = snapshot.getValue(Exam.class);
                                                // If the paper is absent, the record keeps updated
                                                // == 0 and is tried again on a later visit.
                                                if(exam != null) {

                                                    ExamItem update_exam_item = new ExamItem(grade, exam_name, ""+update.getYear(), ""+update.getSession(), exam);
                                                    update_exam_item.setStatus("none");
                                                    ExamItemModel.Status status = ExamItemModel.get(getApplicationContext()).addUpdatedExamItem(update_exam_item, lang);
                                                    // EXISTS also counts as applied, so a paper that is
                                                    // already stored does not keep its record pending.
                                                    if(status.equals(ExamItemModel.Status.SUCCESS) || status.equals(ExamItemModel.Status.EXISTS)){
                                                        updateExamUpdateStatusOnServer(updateSnapshot.getKey(), update);
                                                    }
                                                }

                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError error) {

                                            }
                                        });



                            }

                        }

                    }

                    // A failed read is ignored; every record stays pending.
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

    }

    /**
     * Changes the same Update object to updated = 1 and overwrites the whole record at its key.
     * The completion result is not checked.
     */
    private void updateExamUpdateStatusOnServer(String key, Update update) {
        update.setUpdated(1L);
        FirebaseDatabase.getInstance().getReference()
                .child("newUsers")
                .child(localStorage.loadUserId())
                .child("updates")
                .child(grade + lang)
                .child("exams")
                .child(exam_name)
                .child(key)
                .setValue(update)
                .addOnCompleteListener(task -> {

                });

    }

    /**
     * Locks both session buttons, the checkbox and both action buttons for the length of the
     * adapter's download, and sets isDownloadingExam. doneDownload(false) unlocks them.
     * setDoStartDownload(true) is called before beginDownload starts the work.
     */
    public void downloadClick(View view) {

        downloadBtn.setEnabled(false);
        selectAllCheckBox.setEnabled(false);
        chooseExamAdapter.setDoStartDownload(true);
        deleteBtn.setEnabled(false);
        chooseExamAdapter.beginDownload(exam_name, currentSession);
        isDownloadingExam = true;
        ordinaryBtn.setEnabled(false);
        exceptionalBtn.setEnabled(false);


    }

    /**
     * After confirmation, removes the whole folder of currentSession for this exam and resets
     * every item of examItems to "none". The dialog message counts the downloaded items through
     * the adapter.
     */
    public void deleteClick(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Warning");
        // The name is shortened here as well, because the files on disk sit under
        // filesDir/grade+lang/base name, for example ".../<grade>Frn/TEST".
        String baseName = exam_name;
        if(exam_name.contains("Frn")) {
            baseName =exam_name.substring(0, exam_name.length() - 3);
        }
        Log.d(TAG, "Language " + lang + ", exam : " + baseName);
        builder.setMessage("Are you sure you want to delete " +chooseExamAdapter.getDownloadedExamsSize()+" "+baseName+" exams?");
        // Example: with grade "G3", lang "Frn" and session "1", deletedItem is
        // <filesDir>/G3Frn/MATHS/1.
        String path =getFilesDir().getAbsolutePath()+"/"+grade+lang;
        String deletedItem = path + "/" + baseName + "/" + currentSession;
        builder.setPositiveButton(R.string.ok_txt, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                File file = new File(deletedItem);
                try {
                    // This deletes the current session's folder for the exam, covering every year.
                    // Then every item in examItems, that session's list, is reset to "none".
                    FileUtils.deleteDirectory(file);//Delete item, a folder
                    for(int i = 0; i < examItems.size(); i++){
                        ExamItem examItem = examItems.get(i);
                        examItem.setStatus("none");
                        ExamItemModel.get(getApplicationContext()).updateExamItem(examItem, lang);
                    }
                    // The fetched flag is still set, so this reload takes the local branch,
                    // rebuilds the adapter with the reset statuses and checks for updates.
                    getExamsAvailable(currentSession);
                    selectAllCheckBox.setChecked(false);
                    selectAllCheckBox.setEnabled(true);
                    manageSelectAllCheckBox();


                } catch (IOException e) {
                    // If the folder cannot be deleted, statuses are left unchanged and only the
                    // buttons are recomputed.
                    e.printStackTrace();
                    manageSelectAllCheckBox();
                }

                dialog.dismiss();
            }
        });


        builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.dismiss());

        builder.show();

    }

    /**
     * The adapter calls this with false once downloading has stopped; a true value changes
     * nothing. On false it clears select-all, recomputes the buttons and reopens both session
     * buttons and back navigation.
     */
    @Override
    public void doneDownload(boolean isDownloading) {

        Log.d(TAG, "Is downloading item(s)? " + isDownloading);
        if(!isDownloading){
            selectAllCheckBox.setChecked(false);

            manageSelectAllCheckBox();
            isDownloadingExam = false;
            ordinaryBtn.setEnabled(true);
            exceptionalBtn.setEnabled(true);

        }
    }









    /**
     * Takes effect only while select-all is unchecked. Download turns on when at least one item is
     * selected, and delete turns on only when nothing is selected and something is downloaded.
     * Example: 2 downloaded and 1 selected turns download on and delete off. The count comes from
     * the adapter's getSelectedExams.
     */
    @Override
    public void onExamCheckBoxClicked(boolean checked) {

        int selectedSize = chooseExamAdapter.getSelectedExams().size();
        List<ExamItem> downloaded = ExamItemModel.get(getApplicationContext()).getDownloadedExamItems(grade, exam_name, currentSession, lang);
        if(downloaded.size() > 0) {

            if (!selectAllCheckBox.isChecked()) {
                if (selectedSize == 0) {
                    deleteBtn.setEnabled(true);
                } else {
                    deleteBtn.setEnabled(false);

                }
            }

        }


        if (!selectAllCheckBox.isChecked()) {
            if (selectedSize == 0) {
                downloadBtn.setEnabled(false);
            } else {
                downloadBtn.setEnabled(true);
            }
        }


    }

    /**
     * While isDownloadingExam is true, back does nothing; otherwise MasterActivity is started.
     */
    @Override
    public void onBackPressed() {
        if(!isDownloadingExam) {
            startActivity(new Intent(this, MasterActivity.class));
        }
    }

    /**
     * The adapter reports one deleted paper. Its status is set back to "none" and saved, download
     * is re-enabled, and a new adapter replaces the old one so the rows reload from ExamItemModel
     * with the new status.
     */
    @Override
    public void onDelete(ExamItem examItem) {


        Log.d(TAG, "Response on deleting " + examItem.getName() + "-" + examItem.getYear() + ", update status : "+ examItem.getStatus());

        selectAllCheckBox.setEnabled(true);
        examItem.setStatus("none");
        ExamItemModel.get(getApplicationContext()).updateExamItem(examItem, lang);
        downloadBtn.setEnabled(true);
        chooseExamAdapter.notifyDataSetChanged();

        //Reload this page
        chooseExamAdapter = new ChooseExamAdapter(this, grade, exam_name, currentSession);
        chooseExamAdapter.setmOnDownloadingExam(ChooseExamActivity.this);
        chooseExamAdapter.setmOnDeleteExam(this);
        examRecycler.setAdapter(chooseExamAdapter);

        manageSelectAllCheckBox();
    }



}
