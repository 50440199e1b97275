/*
 * Robolectric tests of the Contact us form: each test signs in a new Firebase user, stores that
 * user's settings in Room, opens the form from the hub drawer, then fills the four fields and
 * clicks send. The SMTP host and port are set as system properties, pointing at loopback and a
 * port that was free at setup. Each test decides what listens there: a GreenMail server, a silent
 * socket, or nothing at all. The properties are cleared after every test.
 */
package com.zalvarex.smackfirebase.fragment;

import static com.zalvarex.smackfirebase.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.model.LocalSettings;
import com.zalvarex.smackfirebase.persistence.RoomStorageRepository;
import com.zalvarex.smackfirebase.ui.MasterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import javax.mail.internet.MimeMessage;

@RunWith(RobolectricTestRunner.class)
public class SendMailJavaTest {
    /**
     * The fragment found in the content container once the drawer action has run; field and fill
     * read its view, so they only work after setup.
     */
    private SendMailJava form;

    /** A signed-in user with a grade opens Contact us from the hub's drawer. */
    @Before
    public void openContactUs() throws Exception {
        reset();
        // The address is built from System.nanoTime, so each test registers a different user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(System.nanoTime() + "@mail.test", "secret");
        LocalSettings settings = new LocalSettings();
        settings.setRegistered(true);
        // The stored settings are tied to the user just created through its uid, and marked
        // registered with grade GS so the app opens the hub.
        settings.setUserId(FirebaseAuth.getInstance().getCurrentUser().getUid());
        settings.setGrade("GS");
        settings.setLang("en");
        RoomStorageRepository repository = new RoomStorageRepository(RuntimeEnvironment.getApplication());
        // The row is written before launch, so the app finds a registered user with a grade when
        // it starts.
        offMain(() -> repository.getRoomDatabaseStorage().daoLocalSettings().insertLocalSettings(settings));
        launch();
        MasterActivity master = next(MasterActivity.class);
        ((NavigationView) master.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_contact_us, 0);
        idle();
        form = (SendMailJava) master.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // Set only after the form is open; until a test binds the port, a connection to it is
        // refused.
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(freePort()));
    }

    @After
    public void clearServer() {
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
    }

    /**
     * Binding port 0 lets the OS pick a free port; the socket is closed on return, so the port is
     * released for the test to bind.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private EditText field(int id) {
        return form.requireView().findViewById(id);
    }

    /**
     * Sets all four fields and then clicks send, so each call is one full submission; empty
     * strings exercise validation.
     */
    private void fill(String name, String mail, String mobile, String message) {
        field(R.id.editTextName).setText(name);
        field(R.id.editTextMail).setText(mail);
        field(R.id.editTextMobiel).setText(mobile);
        field(R.id.editTextBericht).setText(message);
        form.requireView().findViewById(R.id.buttonSend).performClick();
    }

    /**
     * Returns "" when there is no dialog, when the latest one is not showing or when it has no
     * title view, so the until conditions stay false without null checks.
     */
    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return title == null ? "" : title.getText().toString();
    }

    @Test
    public void goodFormIsMailedAndEmptiedAfterOk() throws Exception {
        // The port is read back from the property set in setup, so the form and GreenMail meet on
        // the same port.
        GreenMail server = new GreenMail(new ServerSetup(Integer.getInteger("mail.smtp.port"), "127.0.0.1", "smtp"));
        // Creates the sender account on the server, so a client that authenticates with these
        // credentials is accepted.
        server.setUser("sender@mail.example", "YOUR_MAIL_PASSWORD");
        server.start();
        try {
            fill("Rami", "rami@mail.test", "70123456", "Where is the 2019 exam?");
            // The message is read only after the success dialog appears, so by then it has been
            // received.
            until(() -> dialogTitle().equals("Congratulations"));
            MimeMessage mail = server.getReceivedMessages()[0];
            String body = GreenMailUtil.getBody(mail);
            // The body lines are matched literally, spacing included: "Name : " has a space after
            // the colon, while "Mobile :", "Email :" and "Message :" do not.
            assertTrue(body, body.contains("Name : Rami") && body.contains("Mobile :70123456")
                    && body.contains("Email :rami@mail.test") && body.contains("Message :Where is the 2019 exam?"));
            assertEquals("recipient@mail.example", mail.getAllRecipients()[0].toString());
            // While the success dialog is up, the fields still hold their text; only OK clears
            // them.
            assertEquals("Rami", field(R.id.editTextName).getText().toString());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // After OK, every one of the four fields must be empty and enabled again.
            for (int id : new int[]{R.id.editTextName, R.id.editTextMail, R.id.editTextMobiel, R.id.editTextBericht}) {
                assertEquals("", field(id).getText().toString());
                assertTrue(field(id).isEnabled());
            }
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void errorsComeOneFieldAtATimeInOrder() {
        fill("", "", "", "");
        assertEquals("Can't be empty!", field(R.id.editTextName).getError().toString());
        // The mail field is empty too but has no error yet, which shows that the checks stop at
        // the first failure.
        assertNull(field(R.id.editTextMail).getError());
        fill("Rami", "", "", "");
        assertEquals("Can't be empty!", field(R.id.editTextMail).getError().toString());
        fill("Rami", "rami@mail.test", "7012345", "");
        assertEquals("8 characters are needed", field(R.id.editTextMobiel).getError().toString());
        assertNull(field(R.id.editTextBericht).getError());
        fill("Rami", "rami@mail.test", "70123456", "");
        assertEquals("Can't be empty!", field(R.id.editTextBericht).getError().toString());
        // No submission passed validation, so no dialog was ever created.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unreachableServerFailsAndKeepsTheText() {
        fill("Rami", "rami@mail.test", "70123456", "Hello");
        until(() -> dialogTitle().equals("Failed!"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Hello", field(R.id.editTextBericht).getText().toString());
        assertEquals("70123456", field(R.id.editTextMobiel).getText().toString());
        assertTrue(field(R.id.editTextName).isEnabled());
    }

    @Test
    public void leavingTheFormWhileItIsSentDoesNotCrash() throws Exception {
        // A one-element array, so the handler lambda can record the exception.
        Throwable[] crash = new Throwable[1];
        // The default handler is process-wide, so the previous one is restored in finally.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try (ServerSocket silent = new ServerSocket(Integer.getInteger("mail.smtp.port"))) {
            fill("Rami", "rami@mail.test", "70123456", "Hello");
            // accept blocks until the form connects, so from here on the send is in progress.
            Socket connection = silent.accept();
            // Finds the sending thread by any stack frame whose class name starts with
            // SendMailJava's, which also covers its nested classes; get throws if no such thread
            // exists.
            Thread sender = Thread.getAllStackTraces().entrySet().stream()
                    .filter(e -> Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith(SendMailJava.class.getName())))
                    .findFirst().get().getKey();
            // commitNow removes the fragment synchronously, before the connection is closed.
            form.getParentFragmentManager().beginTransaction().remove(form).commitNow();
            connection.close();
            // Waits at most 20 seconds for the sender to finish before checking for a crash.
            sender.join(20_000);
            assertNull(crash[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
