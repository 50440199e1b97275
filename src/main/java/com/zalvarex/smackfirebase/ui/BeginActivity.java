/*
 * Runs a two-page start screen: a ViewPager2 shows an intro page and a grade chooser, and two
 * squares mark the current page. On create the activity reads LocalSettings as JSON from shared
 * preferences. rbClick records the grade picked in the chooser, and startAppClick writes the
 * settings back with that grade before opening RegisterActivity. The pager is kept in a static
 * field so the intro page's Next button can jump to the chooser. Back sends the user to the home
 * screen and finishes this activity.
 */
package com.zalvarex.smackfirebase.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.model.LocalSettings;
import com.zalvarex.smackfirebase.utils.Helpers;
import com.google.gson.Gson;

public class BeginActivity extends AppCompatActivity {
    private static final String TAG = "BeginActivity";

    ViewPagerAdapter mViewPagerAdapter;
    /**
     * Static so the page fragments can switch pages. Cleared when the activity is destroyed, so
     * it does not keep a finished activity's pager alive.
     */
    public static ViewPager2 mViewPager;
    int lastSectionCount = 0;
    LinearLayout mainSquare, chooseSquare;
    /**
     * Two fills reused as backgrounds for the page squares; on each page change the same two
     * drawables are swapped between the squares.
     */
    GradientDrawable selectedShape, unselectedShape;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is fixed to portrait before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_begin);
        this.setTitle("Start Here");
        // The static field is assigned before the adapter is attached, so any page the adapter
        // creates can already reach the pager.
        mViewPager = findViewById(R.id.container);
        mViewPagerAdapter = new ViewPagerAdapter(this);
        mViewPager.setAdapter(mViewPagerAdapter);

        Gson gson = new Gson();
        // Reads the settings JSON saved under the key "LocalSettings". startAppClick rewrites the
        // same key, so both the key and the JSON shape must stay in step.
        String json = Helpers.mPrefs.getString("LocalSettings", "");
        localSettings = gson.fromJson(json, LocalSettings.class);
        Log.d(TAG, "Settings ... " + localSettings.toString());

        mainSquare = findViewById(R.id.main_square);
        chooseSquare = findViewById(R.id.choose_grade_square);
        Context mContext = getApplicationContext();
        selectedShape = new GradientDrawable();
        unselectedShape = new GradientDrawable();
        selectedShape.setColor(ContextCompat.getColor(mContext, R.color.selectedColor));
        unselectedShape.setColor(ContextCompat.getColor(mContext, R.color.unselected));

        // Only positions 0 and 1 are handled, matching the adapter's two pages. Each case gives
        // the selected fill to one square and the unselected fill to the other.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.d(TAG, "Page " + position);
                if (position == 0) {
                    lastSectionCount = 0;
                    mainSquare.setBackground(selectedShape);
                    chooseSquare.setBackground(unselectedShape);
                }
                else if (position == 1) {
                    chooseSquare.setBackground(selectedShape);
                    mainSquare.setBackground(unselectedShape);
                }
            }
        });
    }

    LocalSettings localSettings;
    /**
     * The flag starts true and the grade starts as GS, so pressing Start without touching a radio
     * button saves GS.
     */
    boolean gradeIsSelected = true;
    String grade = "GS";
    /**
     * Every listed grade sets the flag true and any other clears it, so the dialog shows and Start
     * does nothing until a listed grade is picked.
     */
    public void rbClick(View v) {
        RadioButton chk = (RadioButton) v;
        // The label is trimmed and must match a case below exactly; a label such as "gs" falls to
        // default.
        grade = chk.getText().toString().trim();
        switch (grade) {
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
            ad.setMessage("The " + grade + " Exams are not available yet.");
            ad.setPositiveButton(R.string.ok_txt, (dialog, id) -> {
                dialog.dismiss();
            });
            ad.show();
        }
    }

    public void startAppClick(View v) {
        // After an unlisted pick the flag is false, so the click does nothing until a listed grade
        // is chosen.
        if (gradeIsSelected) {
            localSettings.setGrade(grade);
            SharedPreferences.Editor prefsEditor = Helpers.mPrefs.edit();
            Gson gson = new Gson();
            // The whole LocalSettings object read in onCreate is written back, so its other fields
            // are kept as they were and only the grade changes. apply writes the preference
            // asynchronously.
            String json = gson.toJson(localSettings);
            prefsEditor.putString("LocalSettings", json);
            prefsEditor.apply();
            Intent intent = new Intent(BeginActivity.this, RegisterActivity.class);
            startActivity(intent);
            // Finishing here keeps Back on the register screen from returning to this chooser.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the home screen in a new task instead of the default back step, then finishes this
        // activity.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mViewPager == findViewById(R.id.container)) mViewPager = null;
    }

    /**
     * - PlaceholderFragment - A Placeholder fragment
     */
    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {}

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Section numbers are 1-based: the adapter passes position + 1, so page 0 gets 1 and
            // inflates the intro layout, and page 1 gets 2 and inflates the chooser. Any other
            // non-negative number leaves v null. The arguments come from newInstance; a fragment
            // made another way has none here.
            int mArg = getArguments().getInt(ARG_SECTION_NUMBER);
            View v = null;
            if (mArg < 0) return null;
            if (mArg == 1) {
                v = inflater.inflate(R.layout.fragment_main_grade, container, false);
                Button nextBtn = v.findViewById(R.id.nextFragmentBtn);
                nextBtn.setOnClickListener(view -> {
                    Log.d(TAG, "Next Fragment");
                    // Goes through the activity's static pager, so it depends on that field being
                    // set while this page is shown.
                    mViewPager.setCurrentItem(1);
                });
            }
            else if (mArg == 2) v = inflater.inflate(R.layout.fragment_choose_grade, container, false);
            return v;
        }

        /**
         * The section number is put in the arguments bundle rather than a field, so it survives
         * when the system recreates the fragment.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }
    }

    static class ViewPagerAdapter extends FragmentStateAdapter {
        public ViewPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            // Positions 0 and 1 become section numbers 1 and 2.
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }
}
