/*
 * Robolectric tests of RegisterActivity, reached as a new user would from the app's start through
 * BeginActivity. They cover empty-field errors, login with email, registration with a display
 * name, Google sign-in and the password-reset dialog. Each test resets AppFlow state and uses its
 * own nanoTime-based address. assertRegistered checks that the hub opens next, that the settings
 * JSON in the preferences carries the signed-in uid, and that Room row 1 holds that uid with grade
 * "GS".
 */
package com.zalvarex.smackfirebase.ui;

import static com.zalvarex.smackfirebase.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.model.LocalSettings;
import com.zalvarex.smackfirebase.persistence.RoomStorageRepository;
import com.zalvarex.smackfirebase.utils.Helpers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * nanoTime makes each test instance use an address no earlier test created in Firebase auth.
     */
    private final String email = System.nanoTime() + "@register.test";

    @Before
    public void setUp() {
        reset();
    }

    /** A new user's way to this screen: splash, then Start on the Begin screen. */
    private RegisterActivity open() {
        launch();
        // The Start handler is called directly with a null view, in place of a click.
        next(BeginActivity.class).startAppClick(null);
        return next(RegisterActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    /** The settings reach the preferences and Room, then the hub opens. */
    private void assertRegistered() throws Exception {
        // The hub must be the next started activity before the stored settings are checked.
        nextIntent(MasterActivity.class);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Settings are kept as a JSON string under "LocalSettings"; the "" default fails the check
        // when nothing was saved.
        assertTrue(Helpers.mPrefs.getString("LocalSettings", "").contains("\"userId\":\"" + uid + "\""));
        RoomStorageRepository repository = new RoomStorageRepository(RuntimeEnvironment.getApplication());
        // Settings are read from the Room row with id 1.
        LocalSettings stored = offMain(() -> repository.getRoomDatabaseStorage().daoLocalSettings().getLocalSettingsById(1));
        assertEquals(uid, stored.getUserId());
        assertEquals("GS", stored.getGrade());
    }

    private static Object profile(String uid) {
        // A one-element array carries the snapshot out of the listener. onCancelled leaves it
        // null, so until(...) keeps checking.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child("newUsers").child(uid).child("profile")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        value[0] = snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        until(() -> value[0] != null);
        return value[0];
    }

    @Test
    public void emptyFieldsShowTheirErrorsInOrder() {
        RegisterActivity register = open();
        // With both fields empty, the email error is checked first; the password error is checked
        // only after an email is typed.
        register.findViewById(R.id.loginBtn).performClick();
        assertEquals("Can't be empty!", error(register, R.id.emailInputEdit));
        type(register, R.id.emailInputEdit, email);
        register.findViewById(R.id.loginBtn).performClick();
        assertEquals("Can't be empty!", error(register, R.id.passInputEdit));
    }

    @Test
    public void knownUserLogsIn() throws Exception {
        // The account is created and then signed out, so the screen must sign the user in itself.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        FirebaseAuth.getInstance().signOut();
        RegisterActivity register = open();
        type(register, R.id.emailInputEdit, email);
        type(register, R.id.passInputEdit, "wrong");
        register.findViewById(R.id.loginBtn).performClick();
        // Lets the wrong-password attempt finish; no user may be signed in after it.
        idle();
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
        type(register, R.id.passInputEdit, "secret1");
        register.findViewById(R.id.loginBtn).performClick();
        assertRegistered();
    }

    @Test
    public void registerNeedsANameOfFourCharacters() throws Exception {
        RegisterActivity register = open();
        // registerTxt switches the screen to registering, where the display name is also required.
        register.findViewById(R.id.registerTxt).performClick();
        type(register, R.id.emailInputEdit, email);
        type(register, R.id.passInputEdit, "secret1");
        register.findViewById(R.id.loginBtn).performClick();
        assertEquals("Can't be empty!", error(register, R.id.displayNameInputEdit));
        type(register, R.id.displayNameInputEdit, "Ali");
        register.findViewById(R.id.loginBtn).performClick();
        // "Ali" has 3 characters and is refused; "Alia" has 4 and passes.
        assertEquals("Too short, name must be at least 4 characters!", error(register, R.id.displayNameInputEdit));
        type(register, R.id.displayNameInputEdit, "Alia");
        register.findViewById(R.id.loginBtn).performClick();
        assertRegistered();
        // The display name must be stored under newUsers/<uid>/profile in Firebase.
        assertTrue(profile(FirebaseAuth.getInstance().getCurrentUser().getUid()).toString().contains("Alia"));
    }

    @Test
    public void googleAccountSignsIn() throws Exception {
        RegisterActivity register = open();
        register.findViewById(R.id.sign_in_button).performClick();
        // The sign-in button starts an activity for result; its intent is kept so the test can
        // answer it.
        Intent picker = shadowOf(register).getNextStartedActivityForResult().intent;
        // Takes one started activity off the application's queue, so it is not mistaken for the
        // hub later.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The answer carries the email and an ID token built from it.
        Intent account = new Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, email).putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "token-" + email);
        shadowOf(register).receiveResult(picker, Activity.RESULT_OK, account);
        assertRegistered();
    }

    @Test
    public void resetMailGoesOnlyToAKnownAddress() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        FirebaseAuth.getInstance().signOut();
        RegisterActivity register = open();
        // The reset flow's answer dialog is titled "Success" for a known address and "Failure" for
        // an unknown one.
        assertEquals("Success", resetAnswer(register, email));
        assertEquals("Failure", resetAnswer(register, "nobody" + email));
    }

    private static String resetAnswer(RegisterActivity register, String address) {
        register.findViewById(R.id.forgetTxt).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The reset dialog's EditText is found by searching its view tree.
        EditText input = findEditText(ask.getWindow().getDecorView());
        assertNotNull(input);
        input.setText(address);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the reset request finish, so the latest dialog is the answer and not the question.
        idle();
        AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The answer is read from the dialog's title view, via appcompat's alertTitle id.
        return ((TextView) answer.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static EditText findEditText(android.view.View view) {
        // Depth-first search that returns the first EditText it meets, or null if the tree has
        // none.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
