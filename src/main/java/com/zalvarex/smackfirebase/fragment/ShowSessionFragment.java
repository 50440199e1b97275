/*
 * Shows one session's downloaded exams, read from the Room cache for the grade, language and exam
 * name in the host activity's intent, through ShowExamsAdapter, which also gets the repository. It
 * never reads Firebase: when the cache has no rows for the session, a dialog that can't be
 * dismissed sends the user to MasterActivity to fetch the list.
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
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.adapter.ShowExamsAdapter;
import com.zalvarex.smackfirebase.model.ExamItem;
import com.zalvarex.smackfirebase.persistence.RoomStorageRepository;
import com.zalvarex.smackfirebase.ui.MasterActivity;
import com.zalvarex.smackfirebase.ui.ShowExamsActivity;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ShowSessionFragment extends Fragment {
    private static final String TAG = "ShowFragSession";
    /**
     * Filled in onCreate from the "session" argument and used as the Room query key.
     */
    String currentSession;
    List<ExamItem> mExamItems;
    RecyclerView showDownloadedExamsRecycler;
    LinearLayoutManager mLinearLayoutManager;
    String exam_name, grade, lang;
    RoomStorageRepository roomStorageRepository;
    ShowExamsActivity mShowExamsActivity;
    ShowExamsAdapter showExamsAdapter;

    /**
     * As in SessionFragment, the session is kept in the arguments Bundle, so a framework
     * re-creation, which calls the no-arg constructor, restores it in onCreate.
     */
    public ShowSessionFragment() {
    }

    public ShowSessionFragment(String currentSession) {
        Bundle arguments = new Bundle();
        arguments.putString("session", currentSession);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when no arguments were set, so instances must come from the
        // one-argument constructor or be re-created by the framework.
        currentSession = requireArguments().getString("session");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_session, container, false);
        showDownloadedExamsRecycler = view.findViewById(R.id.listDownloadedExams);
        mLinearLayoutManager = new LinearLayoutManager(requireActivity());
        showDownloadedExamsRecycler.setLayoutManager(mLinearLayoutManager);

        // The host must be a ShowExamsActivity, or this cast throws.
        mShowExamsActivity = (ShowExamsActivity) requireActivity();

        /* get args from the activity intent */
        Bundle arguments = requireActivity().getIntent().getExtras();
        // The launching intent's extras must hold exam_name, grade and lang; getExtras returns
        // null for an intent without extras, and this call then fails.
        exam_name = arguments.getString("exam_name");
        grade = arguments.getString("grade");
        lang = arguments.getString("lang");

        roomStorageRepository = new RoomStorageRepository(mShowExamsActivity);

        mExamItems = new ArrayList<>();

        // The adapter starts with the empty list; the cached rows reach it later through
        // insertAllExamItemsInshowActivity.
        showExamsAdapter = new ShowExamsAdapter(mExamItems, mShowExamsActivity, roomStorageRepository);
        showDownloadedExamsRecycler.setAdapter(showExamsAdapter);

        /* get cached data for this exam */
        roomStorageRepository.getExamItemsByGradeNameSession(grade, exam_name, currentSession).subscribe(new Observer<List<ExamItem>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<ExamItem> examItems) {
                Log.d(TAG, "ExamItems ... " + examItems);
                if (examItems.size() > 0) {
                    // The list the adapter was built with is emptied, and the field then points to
                    // the Room result, which is what the adapter receives.
                    mExamItems.clear();
                    mExamItems = examItems;
                    showExamsAdapter.insertAllExamItemsInshowActivity(mExamItems);
                } else {
                    AlertDialog.Builder showExamListBuilder = new AlertDialog.Builder(mShowExamsActivity);
                    // For exam_name "math" the title is "MATH EXAMS" and the message starts "Math
                    // available"; substring(0, 1) needs a non-empty name.
                    showExamListBuilder.setTitle(exam_name.toUpperCase() + " EXAMS");
                    showExamListBuilder.setMessage(exam_name.substring(0, 1).toUpperCase() + exam_name.substring(1) + " available exams list is not downloaded yet!\nPlease press the 'Manage' button to get the list.");
                    // The dialog can't be cancelled, so OK, which opens MasterActivity, is the
                    // only way to close it.
                    showExamListBuilder.setCancelable(false);
                    showExamListBuilder.setPositiveButton(R.string.ok_txt, (dialog, which) -> {
                        /* open manage activity */
                        startActivity(new Intent(mShowExamsActivity, MasterActivity.class));
                        dialog.dismiss();
                    });
                    showExamListBuilder.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; the list stays empty and no dialog is shown.
                Log.e(TAG, "Error ... " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "Running show fragment ... ");
    }
}
