/*
 * Lists the exam summaries for the grade held in the saved settings, sorted by name without regard
 * to case. Tapping an exam or its download button opens one of two activities. onCreate parses
 * LocalSettings from JSON in shared preferences with Gson, and onCreateView starts
 * getExamInfosData and then builds the adapter. getExamInfosData asks Room for the grade's exams;
 * with none saved, it reads the node named by grade plus an optional suffix once from Firebase.
 * Each child of that node goes through insertInfos, which saves it and then adds it to the
 * adapter. Both click handlers pass the exam name, grade and lang as extras.
 */
package com.zalvarex.smackfirebase.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.adapter.ExamInfoAdapter;
import com.zalvarex.smackfirebase.model.ExamInfo;
import com.zalvarex.smackfirebase.model.LocalSettings;
import com.zalvarex.smackfirebase.persistence.RoomStorageRepository;
import com.zalvarex.smackfirebase.ui.ExamsActivity;
import com.zalvarex.smackfirebase.ui.ShowExamsActivity;
import com.zalvarex.smackfirebase.utils.Helpers;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class ChooseExamFragment extends Fragment {

    private static final String TAG = "ChooseExamFragment";
    ExamInfoAdapter examInfoAdapter;
    /**
     * Replaced by the Room result before it is sorted and shown.
     */
    public List<ExamInfo> examsList;
    public String grade;
    /**
     * Starts empty; it is sent as the lang extra, and whether it contains "Frn" picks the Firebase
     * node and the name suffix.
     */
    public String lang = "";
    RoomStorageRepository roomStorageRepository;
    LocalSettings localSettings;
    ExamInfoAdapter.OnItemClickListener mOnItemClickListener;
    ExamInfoAdapter.OnDownloadBtnClickListener mOnDownloadBtnClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomStorageRepository = new RoomStorageRepository(getActivity());
        // The settings must already be saved under "LocalSettings", because getGrade is called on
        // the parsed object just below.
        localSettings = new Gson().fromJson(Helpers.mPrefs.getString("LocalSettings", ""), LocalSettings.class);

        examsList = new ArrayList<>();
        grade = localSettings.getGrade();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_exam, container, false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        RecyclerView recyclerView = view.findViewById(R.id.listExamRecycler);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The callbacks started here use examInfoAdapter, which is assigned further down in this
        // method.
        getExamInfosData();

        // Opening an exam and downloading it send the same three extras and differ only in the
        // activity started.
        mOnItemClickListener = examInfo -> {
            Log.d(TAG, "Exam ... " + examInfo.getName() + " is clicked!, download status : " + examInfo.isDownloaded());

            Intent intent = new Intent(requireActivity(), ShowExamsActivity.class);
            intent.putExtra("exam_name", examInfo.getName());
            intent.putExtra("grade", grade);
            intent.putExtra("lang", lang);
            startActivity(intent);
        };
        mOnDownloadBtnClickListener = examInfo -> {
            Log.d(TAG, "Downloading " + examInfo.getName() + " ...");
            Intent intent = new Intent(requireActivity(), ExamsActivity.class);
            intent.putExtra("exam_name", examInfo.getName());
            intent.putExtra("grade", grade);
            intent.putExtra("lang", lang);
            startActivity(intent);
        };

        examInfoAdapter = new ExamInfoAdapter(grade, mOnItemClickListener, mOnDownloadBtnClickListener);
        recyclerView.setAdapter(examInfoAdapter);

        return view;
    }

    private void getExamInfosData() {
        // A one-element array lets the anonymous observer change the suffix, since captured locals
        // must be effectively final; it starts as lang.
        String[] ln = {lang};
        roomStorageRepository.getExamInfoByGrade(grade)
                .subscribe(new Observer<List<ExamInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<ExamInfo> examInfosList) {
                        if (examInfosList.size() == 0) {
                            // With lang "" the node is just the grade; with grade "9" and lang
                            // "Frn" the node read is "9Frn".
                            if (!lang.contains("Frn")) ln[0] = "";
                            FirebaseDatabase.getInstance().getReference()
                                    .child(grade + ln[0])
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            if (dataSnapshot.getValue() != null) {
                                                for (DataSnapshot data : dataSnapshot.getChildren()) {
                                                    ExamInfo examInfo = data.getValue(ExamInfo.class);
                                                    // requireNonNull throws if a child maps to null,
                                                    // which ends the loop and skips the remaining
                                                    // children.
                                                    Log.d(TAG, Objects.requireNonNull(examInfo).getName());

                                                    if (lang.contains("Frn")) {
                                                        // The suffix keeps French exams apart by name from
                                                        // the other exams of the same grade in Room and the
                                                        // adapter.
                                                        examInfo.setName(examInfo.getName() + "Frn");
                                                    }

                                                    examInfo.setGrade(grade);
                                                    examInfo.setDownloaded(false);
                                                    // Each exam is saved and added to the screen on its
                                                    // own, so on a first load the list fills in one item
                                                    // at a time and is sorted again after each.
                                                    insertInfos(examInfo);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {
                                            Log.d(TAG, "No Exams found ..." + databaseError.getDetails());
                                        }
                                    });
                        } else {
                            // Sorted in place by CustomComparator, so "algebra" comes before
                            // "Biology".
                            examsList = examInfosList;
                            Collections.sort(examsList, new CustomComparator());
                            examInfoAdapter.insertAll(examsList);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, "Error ... " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Saves one exam; only after the insert reports back is the exam added to the adapter and the
     * list refreshed. The returned row id is not stored on the exam.
     */
    private void insertInfos(ExamInfo examInfo) {
        roomStorageRepository.insertExamInfo(examInfo)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        Log.d(TAG, "Exam info inserted ..." + examInfo.toString());
                        examInfoAdapter.insertExamInfo(examInfo);
                        examInfoAdapter.refresh();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, "Error ... " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Orders exams by name without regard to case, e.g. "biology" before "Math"; a null name on
     * the left throws NullPointerException.
     */
    public static class CustomComparator implements Comparator<ExamInfo> {
        @Override
        public int compare(ExamInfo o1, ExamInfo o2) {
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    }
}
