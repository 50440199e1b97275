/*
 * Lists the papers of one exam that are stored locally for the stored grade and language, sorted
 * by year, and passes download requests on to ChooseExamActivity. onCreate shows the ordinary
 * session "1" if it has items, else the exceptional session "2", else hides the session buttons
 * and shows the empty message. ExamAdapter calls back through the static mOnConfirmDownload into
 * doDownload. Both doDownload and downladAllClick start ChooseExamActivity with the exam name,
 * session and download_all extras, then finish this screen.
 */
package com.zalvarex.smackfirebase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.adapter.ExamAdapter;
import com.zalvarex.smackfirebase.listeners.OnConfirmDownload;
import com.zalvarex.smackfirebase.model.ExamItem;
import com.zalvarex.smackfirebase.model.ExamItemModel;
import com.zalvarex.smackfirebase.persistence.LocalStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExamActivity extends AppCompatActivity implements OnConfirmDownload {

    private static final String TAG = "ExamActivity" ;
    ExamAdapter examAdapter;
    RecyclerView examRecycler;
    TextView noExamsTxt;
    LinearLayoutManager mLinearLayoutManager;
    Button ordinaryBtn, exceptionalBtn;
    LinearLayout sessionLayoutBtns;
    String name;
    String grade;
    LocalStorage localStorage;
    boolean ordinarySelected;
    String currentSession;
    List<ExamItem> mExamItems;

    /**
     * "" for English and "Fr" otherwise; it is passed as the language key to ExamItemModel.
     */
    String lang = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);


        localStorage = new LocalStorage(this);
        grade = localStorage.loadGrade();
        boolean isEnglish = localStorage.loadIsExamLanguageEnglish();
        if(!isEnglish)lang = "Fr";
        name = getIntent().getStringExtra("exam_name");



        sessionLayoutBtns = findViewById(R.id.sessionLayoutBtns);
        noExamsTxt = findViewById(R.id.noExamsTxt);
        mExamItems = new ArrayList<>();
        examRecycler = findViewById(R.id.listExams);

        mLinearLayoutManager = new LinearLayoutManager(this);
        examRecycler.setLayoutManager(mLinearLayoutManager);
        ordinaryBtn = findViewById(R.id.ordinaryChooseBtn);
        exceptionalBtn = findViewById(R.id.exceptionalChooseBtn);
        // Capitalizes the first letter; for the non-English variant the last two characters are
        // also cut, so "mathsFr" becomes "Maths".
        String title = name.substring(0, 1).toUpperCase() + name.substring(1);
        if (!lang.isEmpty())
            title = title.substring(0, title.length() - 2);
        setTitle(title);

        // This call also highlights the ordinary button and sets currentSession to "1"; if that
        // session is empty, the call for "2" below switches both.
        List<ExamItem> examsAvailable = getExamsAvailable("1");
        // The adapter callback is stored in a static field, so the most recently created
        // ExamActivity receives it; onDestroy clears it.
        ExamAdapter.mOnConfirmDownload = this;

        if(examsAvailable.size() != 0){
            noExamsTxt.setVisibility(View.GONE);
            mExamItems = examsAvailable;
            examAdapter = new ExamAdapter(examsAvailable, this);
            examRecycler.setAdapter(examAdapter);
        }else {
            List<ExamItem> exceptionalExams = getExamsAvailable("2");

            if(exceptionalExams.size() > 0){
                noExamsTxt.setVisibility(View.GONE);
                mExamItems = exceptionalExams;
                examAdapter = new ExamAdapter(exceptionalExams, this);
                examRecycler.setAdapter(examAdapter);
            }else {
                sessionLayoutBtns.setVisibility(View.GONE);
                noExamsTxt.setVisibility(View.VISIBLE);
            }

        }

    }


    public void sessionChooseClick(View view) {

        Button sessionChosenBtn = (Button)view;
        // Empties the list the current adapter holds before a new list and adapter replace it.
        mExamItems.clear();
        if (sessionChosenBtn.getTag().toString().equals("ordinary")){


            mExamItems = getExamsAvailable("1");
            examAdapter = new ExamAdapter(mExamItems, this);
            examRecycler.setAdapter(examAdapter);

        }else {

            mExamItems = getExamsAvailable("2");
            examAdapter = new ExamAdapter(mExamItems, this);
            examRecycler.setAdapter(examAdapter);
        }

    }

    /**
     * Highlights the chosen session button, disables it and sets currentSession. It then returns
     * that session's items from ExamItemModel, sorted ascending by year.
     */
    private List<ExamItem> getExamsAvailable(String session) {


        if (session.equals("1")){
            ordinaryBtn.setTextColor(getResources().getColor(R.color.downloaded));
            exceptionalBtn.setTextColor(getResources().getColor(R.color.white));
            ordinarySelected = true;//For downloading
            ordinaryBtn.setEnabled(false);
            exceptionalBtn.setEnabled(true);
            currentSession = "1";

        }else {
            exceptionalBtn.setTextColor(getResources().getColor(R.color.downloaded));
            ordinaryBtn.setTextColor(getResources().getColor(R.color.white));
            ordinarySelected = false;//For downloading
            exceptionalBtn.setEnabled(false);
            ordinaryBtn.setEnabled(true);
            currentSession = "2";
        }

        List<ExamItem> examItems = ExamItemModel.get(getApplicationContext()).getExamItemsByGradeNameSession(grade, name, currentSession, lang);
        Collections.sort(examItems, new CustomComparator());
        return examItems;

    }

    /**
     * Opens ChooseExamActivity for the name and session the adapter passes, with nothing
     * preselected, and finishes this screen.
     */
    @Override
    public void doDownload(String exam_name, String session) {

        Intent intent = new Intent(this, ChooseExamActivity.class);
        intent.putExtra("download_all", false);
        intent.putExtra("exam_name", exam_name);
        intent.putExtra("session", session);
        startActivity(intent);
        finish();

    }

    /**
     * Same hand-off with download_all true, using this screen's name and currentSession, so every
     * item opens preselected.
     */
    public void downladAllClick(View view) {

        Intent intent = new Intent(this, ChooseExamActivity.class);
        intent.putExtra("download_all", true);
        intent.putExtra("exam_name", name);
        intent.putExtra("session", currentSession);
        startActivity(intent);
        finish();



    }

    /**
     * Returns to MasterActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MasterActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points at this instance, so the registration of a newer
        // ExamActivity survives this one's destruction.
        if (ExamAdapter.mOnConfirmDownload == this) ExamAdapter.mOnConfirmDownload = null;
    }

    /**
     * Orders items by getYear()'s own compareTo, ascending.
     */
    public static class CustomComparator implements Comparator<ExamItem> {
        @Override
        public int compare(ExamItem o1, ExamItem o2) {
            return o1.getYear().compareTo(o2.getYear());
        }
    }
}
