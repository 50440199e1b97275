/*
 * Robolectric test of the first-run flow from a reset app: the launched BeginActivity goes on to
 * the grade step, picks Life and starts. That must open RegisterActivity, finish BeginActivity and
 * store grade LS in the LocalSettings JSON in shared preferences.
 */
package com.zalvarex.smackfirebase.ui;

import static com.zalvarex.smackfirebase.AppFlow.*;
import static org.junit.Assert.assertTrue;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.utils.Helpers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeginActivityTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void chosenGradeIsSavedAndRegisterOpens() {
        launch();
        BeginActivity begin = next(BeginActivity.class);
        begin.findViewById(R.id.nextFragmentBtn).performClick();
        // The radio button appears only after the next-fragment click, so the test waits until it
        // exists and isShown reports it visible.
        until(() -> begin.findViewById(R.id.radioLife) != null && begin.findViewById(R.id.radioLife).isShown());
        begin.findViewById(R.id.radioLife).performClick();
        begin.findViewById(R.id.startBtn).performClick();
        nextIntent(RegisterActivity.class);
        assertTrue(begin.isFinishing());
        assertTrue(Helpers.mPrefs.getString("LocalSettings", "").contains("\"grade\":\"LS\""));
    }
}
