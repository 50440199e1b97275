/*
 * Lists one session's exams for the grade, language and exam name in the host activity's intent,
 * downloads the selected ones and deletes the downloaded ones. Items come from the Room cache;
 * when the cache is empty, or when the update button asks, the session node is read once from
 * Firebase Realtime Database and the new items are saved to Room before the adapter gets them.
 * Downloads run one at a time: the download button starts the first selected item, and each
 * doneDownload callback saves its status and starts the next. While work runs, touches and the
 * activity's canGoBack flag are blocked.
 */
package com.zalvarex.smackfirebase.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.adapter.ChooseExamAdapter;
import com.zalvarex.smackfirebase.listeners.ExamEvent;
import com.zalvarex.smackfirebase.model.Exam;
import com.zalvarex.smackfirebase.model.ExamItem;
import com.zalvarex.smackfirebase.persistence.RoomStorageRepository;
import com.zalvarex.smackfirebase.ui.ExamsActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.FileUtils;

public class SessionFragment extends Fragment implements ChooseExamAdapter.OnDownloadingExam, ExamEvent {
    private static final String TAG = "OrdinaryFragment";
    /**
     * Session key, read from the arguments in onCreate; it is the "session-<key>" segment of the
     * Firebase path, the Room query key and the last folder of the delete path.
     */
    private String currentSession;
    Button downloadBtn,
            deleteAllBtn;
    TextView downloadExamStatusTxt;
    /**
     * mSelectedExamItems works as a download queue: index 0 is the exam being downloaded, and
     * doneDownload removes it before starting the next one.
     */
    List<ExamItem> mExamItems,
            mSelectedExamItems,
            mDownloadedExams;
    ChooseExamAdapter chooseExamAdapter;
    LinearLayoutManager mLinearLayoutManager;
    RecyclerView examRecycler;
    String grade,
            lang,
            exam_name;
    RoomStorageRepository roomStorageRepository;
    CheckBox selectAllChk;
    boolean deleting = false;
    LinearLayout main;
    ExamsActivity examsActivity;
    /**
     * Set by the update button and cleared after one Firebase read, whether it succeeds or is
     * cancelled; while set, the cached rows act only as a filter for duplicates.
     */
    boolean isUpdating = false;
    FloatingActionButton updateFab;

    /**
     * The session is kept in the arguments Bundle, so a framework re-creation, which calls the
     * no-arg constructor, restores it in onCreate.
     */
    public SessionFragment() {
    }

    public SessionFragment(String currentSession) {
        Bundle arguments = new Bundle();
        arguments.putString("session", currentSession);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set, so instances
        // must come from the one-argument constructor or be re-created by the framework.
        currentSession = requireArguments().getString("session");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_session, container, false);
        // The host must be an ExamsActivity, or this cast throws; its canGoBack flag is turned off
        // here while downloads and deletions run, and turned back on when they end.
        examsActivity = ((ExamsActivity) requireActivity());
        main = view.findViewById(R.id.mainLayout);
        selectAllChk = view.findViewById(R.id.selectAllChk);
        downloadBtn = view.findViewById(R.id.downloadBtn);
        deleteAllBtn = view.findViewById(R.id.deleteBtn);
        downloadExamStatusTxt = view.findViewById(R.id.downloadExamStatusTxt);
        updateFab = view.findViewById(R.id.updateFab);
        /* prepare recycler view and its adapter */
        examRecycler = view.findViewById(R.id.listExams);
        mLinearLayoutManager = new LinearLayoutManager(requireActivity());
        examRecycler.setLayoutManager(mLinearLayoutManager);

        /* get args from the activity intent */
        Bundle arguments = requireActivity().getIntent().getExtras();
        // The launching intent's extras must hold exam_name, grade and lang; getExtras returns
        // null for an intent without extras, and this call then fails.
        exam_name = arguments.getString("exam_name");
        grade = arguments.getString("grade");
        lang = arguments.getString("lang");

        mExamItems = new ArrayList<>();
        // The adapter is built around mExamItems and gets this fragment as both of its listeners,
        // so it reaches the @Override callbacks below.
        chooseExamAdapter = new ChooseExamAdapter(examsActivity, grade, mExamItems);
        chooseExamAdapter.setmOnDownloadingExam(this);
        chooseExamAdapter.mFragmentExamEvent = this;
        examRecycler.setAdapter(chooseExamAdapter);

        roomStorageRepository = new RoomStorageRepository(examsActivity);
        /* get cached exams items */
        roomStorageRepository.getExamItemsByGradeNameSession(grade, exam_name, currentSession).subscribe(new Observer<List<ExamItem>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<ExamItem> examItems) {
                List<ExamItem> list = new ArrayList<>();
                if (examItems.size() == 0 || isUpdating) {
                    Log.d(TAG, "Getting exams from /exams/" + grade + lang + "/" + exam_name + "/session-" + currentSession);
                    FirebaseDatabase fbDB = FirebaseDatabase.getInstance();
                    // The path is exams/<grade><lang>/<exam_name>/session-<session>; for example
                    // grade "9", lang "en", exam "math" and session "1" give
                    // exams/9en/math/session-1. A single-value listener reads the node once and
                    // does not stay attached.
                    fbDB.getReference().child("exams")
                            .child(grade + lang).child(exam_name).child("session-" + currentSession).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            Log.d(TAG, "Values : " + snapshot.getValue());
                            // The count is taken before duplicates are filtered out, so it covers
                            // every child of the node, not only the new ones.
                            chooseExamAdapter.firebaseExamItemsCount = (int) snapshot.getChildrenCount();
                            for (DataSnapshot childrenSnapshot : snapshot.getChildren()) {
                                Exam exam = childrenSnapshot.getValue(Exam.class);
                                // Objects.requireNonNull throws if a child cannot be mapped to
                                // Exam; each new item starts with status "none", the same status
                                // deleteAllExams sets back.
                                ExamItem examItem = new ExamItem(grade, exam_name + lang, childrenSnapshot.getKey(), currentSession, Objects.requireNonNull(exam));
                                examItem.setStatus("none");
                                list.add(examItem);
                            }

                            /* remove dup from list if updating */
                            List<ExamItem> matchedExam = new ArrayList<>();
                            if (isUpdating) {
                                for (ExamItem examItem : list) {
                                    // getExamItemInList returns the fetched item itself when a
                                    // cached item has the same year-session pair, so removeAll
                                    // drops exactly those fetched duplicates; a fetched 2019-1
                                    // with a cached 2019-1 is dropped, while a new 2020-1 stays
                                    // and is inserted.
                                    ExamItem dupExamItem = getExamItemInList(examItem, examItems);
                                    if (dupExamItem != null) matchedExam.add(dupExamItem);
                                }

                                list.removeAll(matchedExam);
                                // Cleared after this one read; the update button sets it again for
                                // the next check.
                                isUpdating = false;

                                if (list.size() == 0) {
                                    /* no new updates */
                                    AlertDialog.Builder noExamsBuilder = new AlertDialog.Builder(examsActivity);
                                    noExamsBuilder.setTitle("Getting Updates");
                                    noExamsBuilder.setMessage("No new exams found!");
                                    noExamsBuilder.setCancelable(true);
                                    noExamsBuilder.show();
                                }
                            }

                            Log.d(TAG, "no of items is : " + list.size());
                            // This is also reached with an empty list when the update found
                            // nothing new.
                            insertExamItemList(list);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            // A cancelled read clears the flag too and leaves the displayed list
                            // as it was.
                            isUpdating = false;
                        }
                    });
                    // Returning skips the cached branch; the adapter is filled later in
                    // insertExamItemList, once Room has assigned IDs.
                    return;
                }
                chooseExamAdapter.insertAllExamItems(examItems);
                // The select-all and delete states depend on the cached statuses, so they are
                // recomputed after loading.
                manageSelectAllChk();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });

        downloadBtn.setOnClickListener(v -> {
            // Touches and back navigation stay blocked until doneDownload empties the queue and
            // calls enableDisableView(true).
            enableDisableView(false);
            deleteAllBtn.setEnabled(false);
            downloadBtn.setEnabled(false);
            selectAllChk.setEnabled(false);
            chooseExamAdapter.setDoStartDownload(true);
            // get(0) needs at least one selected exam; the select-all handler and
            // onExamCheckBoxClicked set this button's enabled state from the selection.
            mSelectedExamItems = chooseExamAdapter.getSelectedExams();
            chooseExamAdapter.downloadExam(exam_name, currentSession, mSelectedExamItems.get(0));
            examsActivity.canGoBack = false;
        });

        deleteAllBtn.setOnClickListener(v -> {
            /* delete all downloaded exams */
            deleting = true;
            deleteAllExams();
        });

        selectAllChk.setOnClickListener(v -> {
            /* select all not downloaded exams to download them */
            chooseExamAdapter.setAll_checked(selectAllChk.isChecked());
            downloadBtn.setEnabled(selectAllChk.isChecked());
        });

        updateFab.setOnClickListener(v -> {
            /* get from firebase all items again and store it to room to get updates */
            Log.d(TAG, "Getting updates please wait ...");
            // The flag is set before subscribing, so onNext takes the Firebase branch even when
            // the cache has rows.
            isUpdating = true;
            roomStorageRepository.getExamItemsByGradeNameSession(grade, exam_name, currentSession).subscribe(new Observer<List<ExamItem>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(List<ExamItem> examItems) {
                    List<ExamItem> list = new ArrayList<>();
                    // This repeats the initial load's fetch-and-filter steps; with isUpdating set,
                    // the condition holds whatever the cache returns.
                    if (examItems.size() == 0 || isUpdating) {
                        Log.d(TAG, "Getting exams from /exams/" + grade + lang + "/" + exam_name + "/session-" + currentSession);
                        FirebaseDatabase fbDB = FirebaseDatabase.getInstance();
                        fbDB.getReference().child("exams")
                                .child(grade + lang).child(exam_name).child("session-" + currentSession).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                Log.d(TAG, "Values : " + snapshot.getValue());
                                chooseExamAdapter.firebaseExamItemsCount = (int) snapshot.getChildrenCount();
                                for (DataSnapshot childrenSnapshot : snapshot.getChildren()) {
                                    Exam exam = childrenSnapshot.getValue(Exam.class);
                                    ExamItem examItem = new ExamItem(grade, exam_name + lang, childrenSnapshot.getKey(), currentSession, Objects.requireNonNull(exam));
                                    examItem.setStatus("none");
                                    list.add(examItem);
                                }

                                /* remove dup from list if updating */
                                List<ExamItem> matchedExam = new ArrayList<>();
                                if (isUpdating) {
                                    for (ExamItem examItem : list) {
                                        ExamItem dupExamItem = getExamItemInList(examItem, examItems);
                                        if (dupExamItem != null) matchedExam.add(dupExamItem);
                                    }

                                    list.removeAll(matchedExam);
                                    isUpdating = false;

                                    if (list.size() == 0) {
                                        /* no new updates */
                                        AlertDialog.Builder noExamsBuilder = new AlertDialog.Builder(examsActivity);
                                        noExamsBuilder.setTitle("Getting Updates");
                                        noExamsBuilder.setMessage("No new exams found!");
                                        noExamsBuilder.setCancelable(true);
                                        noExamsBuilder.show();
                                    }
                                }

                                Log.d(TAG, "no of items is : " + list.size());
                                insertExamItemList(list);
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                                isUpdating = false;
                            }
                        });
                        return;
                    }

                    chooseExamAdapter.insertAllExamItems(examItems);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        });

        return view;
    }

    /**
     * Room returns the generated row IDs in insertion order, and each ID is stored on the item at
     * the same index so later updates and setExamItemPosition can find the row; ids must be at
     * least as long as list.
     */
    private void insertExamItemList(final List<ExamItem> list) {
        /* insert new items to room */
        roomStorageRepository.insertExamItemList(list).subscribe(new Observer<List<Long>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<Long> ids) {
                for (int i = 0; i < list.size(); i++) {
                    Log.d(TAG, "ids : " + ids.get(i) + ", exam = " + list.get(i));
                    list.get(i).setPersistID(ids.get(i).intValue());
                }
                // Items reach the adapter only after they have their IDs.
                chooseExamAdapter.insertAllExamItems(list);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /* method to return exam item to its positional data */
    private void setExamItemPosition(ExamItem examItem) {
        // Matches on persistID against the list handed to the adapter and stores the matching
        // index; if nothing matches the position is left unchanged, and if several match the last
        // one wins.
        for (int i = 0; i < mExamItems.size(); i++) {
            if (mExamItems.get(i).getPersistID() == examItem.getPersistID())
                examItem.setPosition(i);
        }
    }

    private void deleteAllExams() {

        AlertDialog.Builder deleteAlertDialogBuilder = new AlertDialog.Builder(requireActivity());
        deleteAlertDialogBuilder.setTitle("Warning");

        // A name containing "Frn" loses its last three characters for this dialog and its folder
        // only; the field keeps the full name for later queries and downloads.
        String name = exam_name;
        if (name.contains("Frn")) {
            name = name.substring(0, name.length() - 3);
        }

        Log.d(TAG, "Language " + lang + ", exam : " + name);

        mDownloadedExams = chooseExamAdapter.getDownloadedExams();

        for (int i = 0; i < mDownloadedExams.size(); i++) setExamItemPosition(mDownloadedExams.get(i));

        // With 3 downloaded items and the name "math", the message reads "delete 3 math exams?".
        deleteAlertDialogBuilder.setMessage("Are you sure you want to delete " + mDownloadedExams.size() + " " + name + " exams?");

        // Downloaded files are expected under filesDir/<grade><lang>/<name>/<session>, for example
        // .../files/9en/math/1, using the shortened name.
        String gradeDir = requireActivity().getFilesDir().getAbsolutePath() + "/" + grade + lang;
        File sessionDir = new File(gradeDir + "/" + name + "/" + currentSession);
        deleteAlertDialogBuilder.setPositiveButton(R.string.ok_txt, (dialog, which) -> {
            /* delete contents from directory */
            Log.d(TAG, "Directory to delete exists? " + sessionDir.exists());
            // If the folder is missing, nothing is deleted, no status changes and the dialog just
            // closes.
            if (sessionDir.exists()) {
                try {
                    // Back navigation stays blocked until Room confirms the status update or the
                    // delete throws.
                    examsActivity.canGoBack = false;
                    FileUtils.deleteDirectory(sessionDir);
                    List<ExamItem> list = new ArrayList<>();
                    for (int i = 0; i < mDownloadedExams.size(); i++) {
                        /* update selections */
                        ExamItem examItem = mDownloadedExams.get(i);
                        // Status "none" with no selection puts each item back in the same state as
                        // a freshly fetched one.
                        examItem.setStatus("none");
                        examItem.setSelected(false);
                        list.add(examItem);
                    }

                    /* update exam items */
                    roomStorageRepository.updateExamItemList(list).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            examsActivity.canGoBack = true;
                            // Nothing downloaded is left, so the delete button stays off until
                            // another download finishes.
                            deleteAllBtn.setEnabled(false);
                            /* refresh list */
                            chooseExamAdapter.refresh();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    examsActivity.canGoBack = true;
                }
            }
            dialog.dismiss();
        });
        deleteAlertDialogBuilder.setNegativeButton("CANCEL", (dialog, which) -> dialog.dismiss());
        deleteAlertDialogBuilder.show();

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "Running ordinary fragment ... ");
    }

    @Override
    public void doneDownload(boolean downloading, ExamItem examItem) {
        Log.d(TAG, "Downloading ... " + downloading + ", exam item : " + examItem);
        // Calls made while a download is still running are ignored. Only completion marks the item
        // "DOWNLOADED"; a failed download keeps its status. Both move to the next one.
        if (downloading) return;
        if (examItem.isDownloadFinished()) examItem.setStatus("DOWNLOADED");

        /* update status in db */
        roomStorageRepository.updateExamItem(examItem).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean isUpdated) {
                /* now download the next selected exam */
                if (mSelectedExamItems.size() > 0) mSelectedExamItems.remove(0);

                Log.d(TAG, "Selected examItems size = " + mSelectedExamItems.size());

                // The next download starts only from this callback, after the previous item's
                // status is saved; only after the last one are touches, back navigation and the
                // controls restored.
                if (mSelectedExamItems.size() == 0) {
                    downloadExamStatusTxt.setText("");
                    deleteAllBtn.setEnabled(true);
                    enableDisableView(true);
                    manageSelectAllChk();
                } else {
                    chooseExamAdapter.downloadExam(exam_name, currentSession, mSelectedExamItems.get(0));
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "Error, ... " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onExamCheckBoxClicked(boolean all_checked) {
        int selectedItems = chooseExamAdapter.getSelectedExams().size();
        // The download button follows the adapter's selection count: one or more selected exams
        // enable it, and none disables it.
        downloadBtn.setEnabled(selectedItems != 0);
        manageSelectAllChk();
    }

    @Override
    public void onUpdate(ExamItem examItem) {
        /* update item in db */
        roomStorageRepository.updateExamItem(examItem).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean isUpdated) {
                // The row is refreshed at the item's stored position, so that position must
                // already be set; manageSelectAllChk then turns delete back on if any download
                // remains.
                chooseExamAdapter.notifyItemChanged(examItem.getPosition());
                deleteAllBtn.setEnabled(false);
                selectAllChk.setChecked(false);
                manageSelectAllChk();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onStartDownload(ExamItem examItem) {
        Log.d(TAG, "Session Fragment Downloading exam ... " + examItem);
        // For example, name "math" and year "2019" show "Downloading ... math-2019".
        downloadExamStatusTxt.setText(String.format("Downloading ... %s-%s", examItem.getName(), examItem.getYear()));
    }

    public void manageSelectAllChk() {
        int downloadableExams = chooseExamAdapter.getDownloadableExamsCount();
        int downloadedExams = chooseExamAdapter.getDownloadedExamsCount();
        int selectedExam = chooseExamAdapter.getSelectedExams().size();

        // Select-all is enabled only while some downloadable exam is not yet downloaded; for
        // example, 5 downloadable with 2 downloaded enables it.
        boolean isSelectAllEnabled = downloadableExams != downloadedExams;
        Log.d(TAG, "Downloadable : " + downloadableExams);
        Log.d(TAG, "Downloaded : " + downloadedExams);
        Log.d(TAG, "All Exams : " + mExamItems.size());
        Log.d(TAG, "Select All Enabled? " + isSelectAllEnabled);
        selectAllChk.setEnabled(isSelectAllEnabled);
        // Checked when the downloaded and selected exams together cover all downloadable ones: 2
        // downloaded plus 3 selected out of 5 checks it.
        selectAllChk.setChecked(downloadedExams + selectedExam == downloadableExams);

        // With all 5 downloaded and none selected, 5 + 0 == 5 would check the box, so it is forced
        // off while disabled.
        if (!isSelectAllEnabled) selectAllChk.setChecked(false);
        deleteAllBtn.setEnabled(downloadedExams > 0);
    }

    private ExamItem getExamItemInList(ExamItem compareExamItem, List<ExamItem> list) {
        // Items match on the year-session string alone; for example, year 2019 and session 1 give
        // "2019-1", and other fields are ignored.
        String compare = compareExamItem.getYear() + "-" + compareExamItem.getSession();

        for (ExamItem examItem : list) {
            String examString = examItem.getYear() + "-" + examItem.getSession();
            if (compare.equals(examString)) {
                Log.d(TAG, "Exam is found..." + compareExamItem);
                // The argument is returned, not the matching list entry, so the caller gets back
                // the item it passed, or null when nothing matches.
                return compareExamItem;
            }
        }
        return null;
    }

    private void enableDisableView(boolean enabled) {
        Log.d(TAG, "Enabling view and can get back : " + enabled);
        if (enabled) {
            // FLAG_NOT_TOUCHABLE makes the whole window ignore touches; clearing it restores
            // input, and canGoBack follows the same state.
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            examsActivity.canGoBack = true;
        } else {
            requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            examsActivity.canGoBack = false;
        }
    }

}
