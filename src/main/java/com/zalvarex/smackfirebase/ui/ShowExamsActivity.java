/*
 * Shows one exam in two tabs, Ordinary and Exceptional, paged by ShowExamPagerAdapter in a
 * ViewPager2, and titles the toolbar from the exam name and grade passed in the starting intent.
 */
package com.zalvarex.smackfirebase.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.adapter.ShowExamPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class ShowExamsActivity extends AppCompatActivity {


    /**
     * Tab labels by position; TabLayoutMediator indexes this array, so it needs an entry for each
     * page the adapter reports.
     */
    String[] tabStr= {"Ordinary", "Exceptional"};

    public String exam_name,grade,lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_exam_show);

        ViewPager2 pager2 = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);

        ShowExamPagerAdapter adapter = new ShowExamPagerAdapter(getSupportFragmentManager(),getLifecycle());
        pager2.setAdapter(adapter);
        new TabLayoutMediator(tabLayout,pager2,(tab, position) -> tab.setText(tabStr[position])).attach();

        // The starting intent must carry extras with exam_name set, since the title calls
        // toUpperCase on it; grade and lang are only stored or concatenated.
        Bundle extras = getIntent().getExtras();
        exam_name = extras.getString("exam_name");
        grade = extras.getString("grade");
        lang = extras.getString("lang");



//Toolbar settings
        Toolbar t = findViewById(R.id.toolbar);
        TextView toolbarTitle = t.findViewById(R.id.toolbar_title);
        // For exam_name "math" and grade "7", the title reads "MATH-[7]".
        toolbarTitle.setText(exam_name.toUpperCase()+"-["+grade+"]");


    }

}
