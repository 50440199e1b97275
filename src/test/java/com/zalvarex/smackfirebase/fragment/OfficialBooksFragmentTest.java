/*
 * Tests the official-books screen end to end under Robolectric. Each test seeds the database with
 * four books; most then sign a user in through the splash, reach the hub and open the drawer
 * entry, then tap buttons and read rows, dialogs and database nodes. The helpers handle the
 * asynchronous parts: row forces a layout until a holder exists, dialog runs the looper before
 * taking the latest dialog, and value turns a one-shot read into a blocking call. Tests cover the
 * list for each grade, the licence checks before a download, licence requests, the admin's
 * authorize, deauthorize and remove steps, and opening and deleting a downloaded book.
 */
package com.zalvarex.smackfirebase.fragment;

import static com.zalvarex.smackfirebase.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.model.AuthorizeMe;
import com.zalvarex.smackfirebase.model.LocalSettings;
import com.zalvarex.smackfirebase.persistence.LocalStorage;
import com.zalvarex.smackfirebase.persistence.RoomStorageRepository;
import com.zalvarex.smackfirebase.ui.BeginActivity;
import com.zalvarex.smackfirebase.ui.EbookPdfViewActivty;
import com.zalvarex.smackfirebase.ui.MasterActivity;
import com.zalvarex.smackfirebase.ui.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Job 11: official books behind the licence. No test gives the signed-in user a licence. */
@RunWith(RobolectricTestRunner.class)
public class OfficialBooksFragmentTest {

    /**
     * One root reference serves every write and read; reset in setUp empties it, because the
     * database persists across tests in the same JVM.
     */
    private final DatabaseReference db = FirebaseDatabase.getInstance().getReference();
    private MasterActivity master;
    private String uid;

    @Before
    public void setUp() {
        reset();
        // GS gets its two books directly under the grade, while OTHER nests one more level
        // (BREVET, LS), which the Other list shows as a single list.
        db.child("official_books/GS/math").setValue(book("Maths GS"));
        db.child("official_books/GS/physics").setValue(book("Physics GS"));
        db.child("official_books/OTHER/BREVET/arabic").setValue(book("Arabic Brevet"));
        db.child("official_books/OTHER/LS/biology").setValue(book("Biology LS"));
    }

    private static Map<String, Object> book(String name) {
        Map<String, Object> book = new HashMap<>();
        book.put("name", name);
        // The url is built from the name, so "Maths GS" gives a path ending in "Maths GS.pdf".
        book.put("url", "http://127.0.0.1:9/" + name + ".pdf");
        return book;
    }

    /** Signs in (as Splash finds the user), reaches the hub and opens the drawer's Official books. */
    private void open(boolean admin) throws Exception {
        // Each call uses a fresh address, so each test creates a new account and uid; admin status
        // depends on whether admin/admin1 holds this same address.
        String email = System.nanoTime() + "@books.test";
        db.child("admin/admin1").setValue(admin ? email : "admin@books.test");
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret");
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        LocalSettings settings = new LocalSettings();
        settings.setRegistered(true);
        settings.setUserId(uid);
        settings.setGrade("GS");
        settings.setLang("en");
        RoomStorageRepository repository = new RoomStorageRepository(RuntimeEnvironment.getApplication());
        // Room refuses main-thread queries, so the insert runs on another thread, and the test
        // waits for it to finish before the splash reads the settings.
        offMain(() -> repository.getRoomDatabaseStorage().daoLocalSettings().insertLocalSettings(settings));
        launch();
        showOfficialBooks();
    }

    private void showOfficialBooks() {
        // Consumes the hub intent that the splash started; performIdentifierAction acts as a tap
        // on the drawer entry, and idle lets the fragment show.
        master = next(MasterActivity.class);
        master.<NavigationView>findViewById(R.id.nav_view)
                .getMenu().performIdentifierAction(R.id.nav_official_books, 0);
        idle();
    }

    @Test
    public void googleUserWithTheAdminsEmailMayAuthorize() throws Exception {
        // Written before launch, so it is already in place when the Google sign-in below
        // completes.
        db.child("admin/admin1").setValue("admin@gmail.test");
        launch();
        next(BeginActivity.class).startAppClick(null);
        RegisterActivity register = next(RegisterActivity.class);
        register.findViewById(R.id.sign_in_button).performClick();
        // Answers the intent that the sign-in button started with RESULT_OK, carrying the Google
        // email and ID token as the Google sign-in screen would.
        shadowOf(register).receiveResult(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, "admin@gmail.test").putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "admin-google"));
        showOfficialBooks();
        // The authorize button appearing shows that the Google email matched admin/admin1.
        until(() -> view(R.id.authorizeBtn).getVisibility() == View.VISIBLE);
    }

    private <T extends View> T view(int id) {
        return master.findViewById(id);
    }

    /**
     * Nothing lays the list out on its own here, so each attempt measures it and lays it out at
     * 1000 by 2000 pixels until a holder exists at position; if none ever appears, until fails
     * after 20 seconds.
     */
    private RecyclerView.ViewHolder row(RecyclerView list, int position) {
        until(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 2000);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position);
    }

    private String bookName(int position) {
        return ((TextView) row(view(R.id.officialRecycler), position).itemView.findViewById(R.id.ebookName)).getText().toString();
    }

    private static Dialog dialog() {
        // Runs pending main-thread work first, so a dialog shown by the last click is the latest
        // one.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String title(Dialog d) {
        return ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the first book of GS and confirms the download; returns the dialog that follows. */
    private Dialog downloadFirstGsBook() {
        view(R.id.gsBtn).performClick();
        // Waits until the list shows both GS books, Maths GS and Physics GS, before tapping row 0.
        until(() -> view(R.id.officialRecycler).isShown() && ((RecyclerView) view(R.id.officialRecycler)).getAdapter().getItemCount() == 2);
        row(view(R.id.officialRecycler), 0).itemView.performClick();
        AlertDialog confirm = (AlertDialog) dialog();
        assertEquals("Are you sure you want to download Maths GS?", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // What follows the confirmation depends on the licence node: a blocked user gets the
        // Blocked dialog, and a user with no licence gets the phone prompt.
        return dialog();
    }

    private Object value(String path) {
        Object[] v = new Object[1];
        db.child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A missing node is recorded as "(none)", so v[0] becomes non-null once the read
                // has answered and until can stop; value then maps it back to null.
                v[0] = snapshot.getValue() == null ? "(none)" : snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // If the read is cancelled, v[0] stays null and until fails after its timeout.
        until(() -> v[0] != null);
        return "(none)".equals(v[0]) ? null : v[0];
    }

    @Test
    public void gradeButtonListsItsBooksAndOtherListsEveryLevels() throws Exception {
        open(false);
        // This user is not an admin, because admin/admin1 holds another address, so the authorize
        // button stays hidden.
        assertEquals(View.GONE, view(R.id.authorizeBtn).getVisibility());
        view(R.id.gsBtn).performClick();
        until(() -> ((RecyclerView) view(R.id.officialRecycler)).getAdapter().getItemCount() == 2);
        assertEquals("GS", ((TextView) view(R.id.gradeName)).getText().toString());
        // Rows follow the order of the child keys: math before physics, and under OTHER, BREVET
        // before LS.
        assertEquals("Maths GS", bookName(0));
        assertEquals("Physics GS", bookName(1));
        assertEquals(View.GONE, view(R.id.gradesLayout).getVisibility());

        // Back returns to the grade buttons, which stay hidden while a list is shown.
        view(R.id.backBtn).performClick();
        view(R.id.otherBtn).performClick();
        until(() -> ((RecyclerView) view(R.id.officialRecycler)).getAdapter().getItemCount() == 2);
        assertEquals("Arabic Brevet", bookName(0));
        assertEquals("Biology LS", bookName(1));
        // This book has no local copy and no downloaded flag.
        assertEquals("NOT DOWNLOADED", ((TextView) row(view(R.id.officialRecycler), 1).itemView.findViewById(R.id.statusTxt)).getText().toString());
    }

    @Test
    public void blockedUserIsToldSo() throws Exception {
        open(false);
        // A licence node with authorized false; downloading then opens the Blocked dialog instead
        // of the phone prompt.
        Map<String, Object> blocked = new HashMap<>();
        blocked.put("phone", "71000000");
        blocked.put("devices", 1);
        blocked.put("authorized", false);
        db.child("licenses").child(uid).setValue(blocked);
        assertEquals("Blocked", title(downloadFirstGsBook()));
    }

    @Test
    public void unlicensedPhoneIsCheckedAndRefused() throws Exception {
        open(false);
        Dialog phone = downloadFirstGsBook();
        EditText phoneTxt = phone.findViewById(R.id.phoneTxt);
        Button ok = phone.findViewById(R.id.okBtn);
        // Checks run in order: empty text first, then length (here 7 digits), then the licence
        // lookup once the number has 8 digits.
        ok.performClick();
        assertEquals("Can't be empty!", phoneTxt.getError().toString());
        phoneTxt.setText("7123456");
        ok.performClick();
        assertEquals("Must be 8 digits exactly!", phoneTxt.getError().toString());
        phoneTxt.setText("71234567");
        ok.performClick();
        Dialog refused = dialog();
        assertEquals("You are not licensed to view Maths GS!", message(refused));
        // A refused phone closes the prompt and writes no licence.
        assertFalse(phone.isShowing());
        assertNull(value("licenses/" + uid));
    }

    @Test
    public void askingForALicenseWritesTheRequest() throws Exception {
        open(false);
        view(R.id.askForLicenseBtn).performClick();
        Dialog ask = dialog();
        ((EditText) ask.findViewById(R.id.phoneTxt)).setText("71234567");
        ask.findViewById(R.id.okBtn).performClick();
        assertEquals("Success", title(dialog()));
        Map<?, ?> request = (Map<?, ?>) value("authorizeme/" + uid);
        assertEquals("71234567", request.get("phone"));
        assertEquals(false, request.get("authorized"));
        // Asking leaves the ask button visible and grants nothing: no licence node appears until
        // an admin authorizes the request.
        assertEquals(View.VISIBLE, view(R.id.askForLicenseBtn).getVisibility());
        assertNull(value("licenses/" + uid));
    }

    @Test
    public void adminAuthorizesDeauthorizesAndRemovesRequests() throws Exception {
        String other = "otherStudentUid0123456789";
        // another user's request, as that user's app writes it
        db.child("authorizeme").child(other).setValue(new AuthorizeMe(other, "71111111", false));
        // The other user's request was written before open, so the admin dialog lists it as its
        // only row, at position 0.
        open(true);
        assertEquals(View.VISIBLE, view(R.id.authorizeBtn).getVisibility());

        Dialog admin = openAdmin("Not Authorized");
        ((CheckBox) row(admin.findViewById(R.id.authorizeMeRecycler), 0).itemView.findViewById(R.id.authorizeCheckbox)).performClick();
        admin.findViewById(R.id.okBtn).performClick();
        assertEquals("User successfully authorized.", message(dialog()));
        // Authorizing creates a licence with 3 devices; Firebase returns whole numbers as Long, so
        // the expected value is 3L.
        assertEquals(3L, ((Map<?, ?>) value("licenses/" + other)).get("devices"));
        assertEquals(true, value("authorizeme/" + other + "/authorized"));

        admin = openAdmin("Authorized");
        ((CheckBox) row(admin.findViewById(R.id.authorizeMeRecycler), 0).itemView.findViewById(R.id.authorizeCheckbox)).performClick();
        Button ok = admin.findViewById(R.id.okBtn);
        // With an authorized request checked, the ok button reads Deauthorize.
        assertEquals("Deauthorize", ok.getText().toString());
        ok.performClick();
        assertEquals("User successfully deauthorized.", message(dialog()));
        // Deauthorizing deletes the licence and sets the request's authorized flag back to false,
        // but keeps the request itself.
        assertNull(value("licenses/" + other));
        assertEquals(false, value("authorizeme/" + other + "/authorized"));

        admin.findViewById(R.id.removeBtn).performClick(); // nothing selected: nothing removed
        assertNotNull(value("authorizeme/" + other));
        ((CheckBox) row(admin.findViewById(R.id.authorizeMeRecycler), 0).itemView.findViewById(R.id.authorizeCheckbox)).performClick();
        // Removing a checked request deletes both the request and any licence for that user.
        admin.findViewById(R.id.removeBtn).performClick();
        assertEquals("User successfully deauthorized or removed.", message(dialog()));
        assertNull(value("authorizeme/" + other));
        assertNull(value("licenses/" + other));
    }

    /**
     * Opens the admin dialog and checks its first row: the checkbox is labelled with the request's
     * phone, and the status text reads Authorized or Not Authorized.
     */
    private Dialog openAdmin(String status) {
        view(R.id.authorizeBtn).performClick();
        Dialog admin = dialog();
        RecyclerView.ViewHolder request = row(admin.findViewById(R.id.authorizeMeRecycler), 0);
        assertEquals("71111111", ((CheckBox) request.itemView.findViewById(R.id.authorizeCheckbox)).getText().toString());
        assertEquals(status, ((TextView) request.itemView.findViewById(R.id.authorizeStatusTxt)).getText().toString());
        return admin;
    }

    @Test
    public void downloadedBookOpensAndIsDeleted() throws Exception {
        // The path is filesDir, then the grade, "official books", the subject key and the book
        // name, for example GS/official books/math/Maths GS.pdf.
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "GS/official books/math/Maths GS.pdf");
        assertTrue(pdf.getParentFile().mkdirs() && pdf.createNewFile());
        // Both the file and the DOWNLOADED flag exist before the screen opens, so tapping the row
        // opens the PDF viewer instead of offering a download.
        new LocalStorage(RuntimeEnvironment.getApplication()).saveBookIsDownloaded("Maths GS", "DOWNLOADED");
        open(false);
        view(R.id.gsBtn).performClick();
        until(() -> ((RecyclerView) view(R.id.officialRecycler)).getAdapter().getItemCount() == 2);
        View item = row(view(R.id.officialRecycler), 0).itemView;
        item.performClick();
        Intent open = nextIntent(EbookPdfViewActivty.class);
        assertEquals(pdf.getPath(), open.getStringExtra("path"));

        item.findViewById(R.id.deleteOfficialBtn).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the delete removes the file and resets the stored flag to NOT DOWNLOADED.
        assertFalse(pdf.exists());
        assertEquals("NOT DOWNLOADED", new LocalStorage(RuntimeEnvironment.getApplication()).loadBookIsDownloaded("Maths GS"));
    }
}
