package com.zalvarex.smackfirebase.ui;

import static com.zalvarex.smackfirebase.AppFlow.*;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.zalvarex.smackfirebase.persistence.RoomStorageRepository;
import com.zalvarex.smackfirebase.utils.Helpers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        reset();
    }

    private void signInWithSettings(String grade) throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(System.nanoTime() + "@splash.test", "secret");
        Context context = RuntimeEnvironment.getApplication();
        RoomStorageRepository repository = new RoomStorageRepository(context);
        com.zalvarex.smackfirebase.model.LocalSettings settings = new com.zalvarex.smackfirebase.model.LocalSettings();
        settings.setRegistered(true);
        settings.setUserId(FirebaseAuth.getInstance().getCurrentUser().getUid());
        settings.setGrade(grade);
        settings.setLang("en");
        offMain(() -> repository.getRoomDatabaseStorage().daoLocalSettings().insertLocalSettings(settings));
    }

    @Test
    public void signedOutUserBegins() {
        launch();
        nextIntent(BeginActivity.class);
        assertTrue(Helpers.mPrefs.getString("LocalSettings", "").contains("\"registered\":false"));
    }

    @Test
    public void signedInUserWithGradeReachesTheHub() throws Exception {
        signInWithSettings("LS");
        launch();
        next(MasterActivity.class);
        assertTrue(Helpers.mPrefs.getString("LocalSettings", "").contains("\"grade\":\"LS\""));
    }

    @Test
    public void signedInUserWithoutGradeChangesGrade() throws Exception {
        signInWithSettings("");
        launch();
        nextIntent(ChangeGradeActivity.class);
    }

    @Test
    public void signedInUserWithoutSettingsBegins() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(System.nanoTime() + "@splash.test", "secret");
        launch();
        nextIntent(BeginActivity.class);
    }
}
