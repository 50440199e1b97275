/*
 * Tests of choosing a grade in two ways: from the hub drawer by a user who already has GS, and
 * right after launch by a signed-in user whose grade is empty. In both cases General is checked
 * first. Another grade is picked and started, which must lead to MasterActivity with the new grade
 * code in the preferences JSON. The first test also reads the grade back from Room.
 */
package com.zalvarex.smackfirebase.ui;

import static com.zalvarex.smackfirebase.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.google.android.material.navigation.NavigationView;
import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.model.LocalSettings;
import com.zalvarex.smackfirebase.persistence.RoomStorageRepository;
import com.zalvarex.smackfirebase.utils.Helpers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChangeGradeActivityTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void newGradeIsSavedToPreferencesAndRoom() throws Exception {
        MasterActivity master = openHub("GS");
        NavigationView drawer = master.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_change_grade, 0);
        ChangeGradeActivity change = next(ChangeGradeActivity.class);
        // The stored GS grade shows as the General radio button being checked.
        assertTrue(((RadioButton) change.findViewById(R.id.radioGeneral)).isChecked());

        change.findViewById(R.id.radioScience).performClick();
        change.findViewById(R.id.startBtn).performClick();
        nextIntent(MasterActivity.class);
        assertTrue(Helpers.mPrefs.getString("LocalSettings", "").contains("\"grade\":\"SE\""));
        RoomStorageRepository repository = new RoomStorageRepository(RuntimeEnvironment.getApplication());
        // Reads settings row 1 off the main thread; the new grade must have reached Room as well
        // as the preferences.
        LocalSettings stored = offMain(() -> repository.getRoomDatabaseStorage().daoLocalSettings().getLocalSettingsById(1));
        assertEquals("SE", stored.getGrade());
    }

    @Test
    public void userWithoutGradePicksOne() throws Exception {
        // With an empty grade, launch leads straight to ChangeGradeActivity instead of the hub.
        signIn("");
        launch();
        ChangeGradeActivity change = next(ChangeGradeActivity.class);
        assertTrue(((RadioButton) change.findViewById(R.id.radioGeneral)).isChecked());
        change.findViewById(R.id.radioLife).performClick();
        change.findViewById(R.id.startBtn).performClick();
        nextIntent(MasterActivity.class);
        assertTrue(Helpers.mPrefs.getString("LocalSettings", "").contains("\"grade\":\"LS\""));
    }
}
