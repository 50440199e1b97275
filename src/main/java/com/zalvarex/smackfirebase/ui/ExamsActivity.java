/*
 * Shows exams in a two-tab pager, with tab labels taken from tabStr by position and pages supplied
 * by ExamPagerAdapter. onCreate stores the exam_name, grade and lang extras in public fields and
 * builds the toolbar title from the name and grade. While canGoBack is false, the back press keeps
 * the user on this screen.
 */
package com.zalvarex.smackfirebase.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.adapter.ExamPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class ExamsActivity extends AppCompatActivity {

    private static final String TAG = "ExamsActivity";

    public String exam_name, grade, lang;
    /**
     * Tab labels indexed by pager position; the mediator reads tabStr[position], so the adapter
     * must not offer more than these two pages.
     */
    String[] tabStr = {"Ordinary", "Exceptional"};
    /**
     * While false, a back press stays here and shows a wait dialog instead of leaving.
     */
    public boolean canGoBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_exams);
        ViewPager2 viewPager2 = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        viewPager2.setAdapter(new ExamPagerAdapter
                (getSupportFragmentManager(), getLifecycle()));
        new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> tab.setText(tabStr[position])).attach();

        // A missing extras bundle or missing exam_name throws here, after the pager is already
        // attached.
        Bundle bundle = getIntent().getExtras();
        exam_name = bundle.getString("exam_name");
        grade = bundle.getString("grade");
        lang = bundle.getString("lang");

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tx = toolbar.findViewById(R.id.toolbar_title);
        // Example: exam_name "math" and grade "12" give the title "MATH-[12]".
        tx.setText(exam_name.toUpperCase() + "-" + "[" + grade + "]");
    }

    @Override
    public void onBackPressed() {
        if (canGoBack) {
            super.onBackPressed();
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(ExamsActivity.this);
            builder.setTitle("Wait!");
            builder.setMessage("Can't do that now, please wait ...");
            // Cancelable and without buttons, so the user dismisses it by tapping outside it or
            // pressing back.
            builder.setCancelable(true);
            builder.show();
        }
    }

}
