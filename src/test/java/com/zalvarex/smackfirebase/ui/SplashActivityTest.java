/*
 * Robolectric tests of where the splash screen sends the user. Each test starts from AppFlow's
 * reset(), sets up a signed-out user, a signed-in user with or without a grade, or a user with no
 * local settings. It then launches the splash and checks the next activity and the LocalSettings
 * JSON kept in Helpers.mPrefs.
 */
package com.zalvarex.smackfirebase.ui;

import static com.zalvarex.smackfirebase.AppFlow.*;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.zalvarex.smackfirebase.utils.Helpers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void signedOutUserBegins() {
        launch();
        nextIntent(BeginActivity.class);
        // A signed-out start still writes settings, marked unregistered.
        assertTrue(Helpers.mPrefs.getString("LocalSettings", "").contains("\"registered\":false"));
    }

    @Test
    public void signedInUserWithGradeReachesTheHub() throws Exception {
        openHub("LS");
        assertTrue(Helpers.mPrefs.getString("LocalSettings", "").contains("\"grade\":\"LS\""));
    }

    @Test
    public void signedInUserWithoutGradeChangesGrade() throws Exception {
        signIn("");
        launch();
        nextIntent(ChangeGradeActivity.class);
    }

    @Test
    public void signedInUserWithoutSettingsBegins() {
        // The nanoTime address gives a fresh signed-in account each run, and no LocalSettings row
        // is stored for it.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(System.nanoTime() + "@splash.test", "secret");
        launch();
        nextIntent(BeginActivity.class);
    }

    @Test
    public void signedOutSplashClosesSoBackLeavesTheApp() {
        SplashActivity splash = launch();
        nextIntent(BeginActivity.class);
        assertTrue(splash.isFinishing());
    }
}
