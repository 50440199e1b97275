/*
 * Robolectric tests that drive the app from its start through the hub (MasterActivity) to
 * ExamsActivity and ShowExamsActivity. Each run uses three backends: Firebase data, a
 * MockWebServer that serves generated PDFs, and the Room database. setUp signs up a fresh Firebase
 * user, stores local settings for grade "LS" in Room and writes two subjects under "LS" in
 * Firebase. Each test then adds exam years through serveYear or inserts ExamItem rows straight
 * into Room. Assertions read back downloaded files under the app's files dir, Room rows through
 * stored(), and the requests the server recorded; tearDown undoes the RxJava scheduler hook and
 * stops the server.
 */
package com.zalvarex.smackfirebase.ui;

import static com.zalvarex.smackfirebase.AppFlow.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.fragment.ChooseExamFragment;
import com.zalvarex.smackfirebase.model.Exam;
import com.zalvarex.smackfirebase.model.ExamItem;
import com.zalvarex.smackfirebase.model.LocalSettings;
import com.zalvarex.smackfirebase.persistence.RoomDatabaseStorage;
import com.zalvarex.smackfirebase.persistence.RoomStorageRepository;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Jobs 5-7: the grade's subjects, managing a session's exams, and showing and opening them. */
@RunWith(RobolectricTestRunner.class)
public class ExamsTest {

    /**
     * The dispatcher set in setUp answers only paths found in served, so the server's content can
     * change between requests of one test.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Keys are request paths such as "/2018.pdf"; serveYear fills the map, and clearing it makes
     * every download answer 404 while Firebase still lists the year.
     */
    private final Map<String, byte[]> served = new HashMap<>();
    private RoomDatabaseStorage db;

    @Before
    public void setUp() throws Exception {
        // AppFlow's reset() is called before the server starts and before any Firebase or Room
        // write of this test.
        reset();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any path not in served, for example after served.clear(), gets a 404 with no
                // body.
                byte[] body = served.get(request.getPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(body));
            }
        });
        // Started here, before any test calls serveYear, so the links written to Firebase point at
        // a running port.
        server.start();
        db = new RoomStorageRepository(RuntimeEnvironment.getApplication()).getRoomDatabaseStorage();
        // The nanoTime prefix gives each run an address no earlier run used; the result is not
        // awaited, yet the next lines read getCurrentUser(), so setup relies on the user being
        // signed in by then.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(System.nanoTime() + "@exams.test", "secret");
        LocalSettings settings = new LocalSettings();
        settings.setRegistered(true);
        settings.setUserId(FirebaseAuth.getInstance().getCurrentUser().getUid());
        settings.setGrade("LS");
        settings.setLang("en");
        // Room DAO calls go through offMain rather than running on the test's main thread.
        offMain(() -> db.daoLocalSettings().insertLocalSettings(settings));
        // The keys "a" and "b" are in the reverse order of the names; the hub test later expects
        // biology, chemistry, math, which follows the names and not the keys a, c, b.
        root().child("LS").setValue(Map.of("b", Map.of("name", "math", "size", 1.5), "a", Map.of("name", "biology", "size", 0.5)));
    }

    @After
    public void tearDown() throws Exception {
        // Drops the io handler set in subjectsComeFromFirebaseFirstThenFromRoom, so no later test
        // inherits its delayed single thread.
        RxJavaPlugins.reset();
        server.shutdown();
    }

    private static DatabaseReference root() {
        return FirebaseDatabase.getInstance().getReference();
    }

    /**
     * Builds a blank PDF with the given number of pages and returns its saved bytes; both
     * resources are closed by try-with-resources.
     */
    private static byte[] pdf(int pages) throws Exception {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < pages; i++) document.addPage(new PDPage());
            document.save(out);
            return out.toByteArray();
        }
    }

    /**
     * Returns the CRC32 of the whole array as a long in 0 to 2^32-1; the same value is stored as
     * the checksum the app compares a file against.
     */
    private static long crc(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return crc.getValue();
    }

    /** Serves a PDF of the given pages as year YEAR of math's session 1 in Firebase; 0 pages: not available. */
    private byte[] serveYear(String year, int pages) throws Exception {
        // A 0-page year still serves a one-page file, but its Exam records 0 pages, which is what
        // marks it as not available.
        byte[] bytes = pdf(Math.max(pages, 1));
        served.put("/" + year + ".pdf", bytes);
        Exam exam = new Exam();
        exam.setChecksum(crc(bytes));
        exam.setNumOfPages(pages);
        exam.setLink(server.url("/" + year + ".pdf").toString());
        // Firebase keys the session as "session-1", while file paths and Room queries use just
        // "1".
        root().child("exams/LS/math/session-1/" + year).setValue(exam);
        return bytes;
    }

    /**
     * Downloads are expected under filesDir at LS/math/1/<year>.pdf.
     */
    private static File file(String year) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "LS/math/1/" + year + ".pdf");
    }

    /**
     * Returns every Room row for LS, math and session "1". Checked exceptions from offMain become
     * AssertionError, so this can be called inside until(...) lambdas.
     */
    private List<ExamItem> stored() {
        try {
            return offMain(() -> db.daoExamItem().getExamItemsByGradeNameSession("LS", "math", "1"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private ExamItem stored(String year) {
        // get() throws if no row has that year.
        return stored().stream().filter(item -> item.getYear().equals(year)).findFirst().get();
    }

    private static RecyclerView list(View parent, int id, int rows) {
        RecyclerView list = parent.findViewById(id);
        // Waits until both the adapter count and the laid-out child count equal rows; without the
        // child count, findViewHolderForAdapterPosition could still return null.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    private static View row(RecyclerView list, int position, int id) {
        // Requires the row to be laid out already, which list() ensures; otherwise the holder is
        // null and this throws.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The page fragment of the first tab (session 1). */
    private static View page(FragmentActivity activity) {
        // A one-element array lets the lambda hand the found fragment back out; both the fragment
        // tagged "f0" and its view must exist.
        Fragment[] f = new Fragment[1];
        until(() -> (f[0] = activity.getSupportFragmentManager().findFragmentByTag("f0")) != null && f[0].getView() != null);
        return f[0].getView();
    }

    private static AlertDialog dialog(String message) {
        until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Matches on a substring of the message, so "delete 2 math exams" also passes when it
            // sits inside a longer sentence.
            return d != null && d.isShowing() && ((TextView) d.findViewById(android.R.id.message)).getText().toString().contains(message);
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** From the app's start to the hub, then math's row button (Manage) or the row itself. */
    private static <T extends Activity> T openMath(int id, Class<T> type) {
        // The hub lists two subjects, biology at row 0 and math at row 1; id picks which of math's
        // controls is clicked.
        launch();
        MasterActivity hub = next(MasterActivity.class);
        row(list(hub.findViewById(R.id.fragment_content), R.id.listExamRecycler, 2), 1, id).performClick();
        return next(type);
    }

    @Test
    public void subjectsComeFromFirebaseFirstThenFromRoom() throws Exception {
        // Adds a third subject, so the hub list is expected to have three rows.
        root().child("LS/c").setValue(Map.of("name", "chemistry", "size", 1.0));
        // one slow io thread, so the list lays out between the subjects' arrivals, as on a phone
        ExecutorService io = Executors.newSingleThreadExecutor();
        // Replaces the io scheduler for this test only; tearDown's RxJavaPlugins.reset() removes
        // it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(command -> io.execute(() -> {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            command.run();
        })));
        launch();
        MasterActivity hub = next(MasterActivity.class);
        RecyclerView first = list(hub.findViewById(R.id.fragment_content), R.id.listExamRecycler, 3);
        // Runs pending main-thread work after the third row appears, so the texts read below are
        // final.
        idle();
        for (int i = 0; i < 3; i++) {
            assertEquals(new String[]{"biology", "chemistry", "math"}[i], ((TextView) row(first, i, R.id.examName)).getText().toString());
        }
        // All three subjects fetched from Firebase are also saved in Room for grade LS.
        assertEquals(3, offMain(() -> db.daoExamInfo().getExamInfoByGrade("LS")).size());

        // With the Firebase subjects removed, the second list can only be filled from Room.
        root().child("LS").setValue(null);
        NavigationView nav = hub.findViewById(R.id.nav_view);
        hub.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_exams));
        idle(); // the fragment transaction runs, so list() finds the new fragment's list
        RecyclerView list = list(hub.findViewById(R.id.fragment_content), R.id.listExamRecycler, 3);
        assertEquals("biology", ((TextView) row(list, 0, R.id.examName)).getText().toString());
        // The math row's logo must come from R.drawable.math.
        assertEquals(R.drawable.math, shadowOf(((ImageView) row(list, 2, R.id.logoImage)).getDrawable()).getCreatedFromResId());

        // btn opens ShowExamsActivity with exam_name and grade extras; btn_dwn opens
        // ExamsActivity.
        row(list, 2, R.id.btn).performClick();
        Intent show = nextIntent(ShowExamsActivity.class);
        assertEquals("math", show.getStringExtra("exam_name"));
        assertEquals("LS", show.getStringExtra("grade"));
        row(list, 2, R.id.btn_dwn).performClick();
        nextIntent(ExamsActivity.class);
    }

    @Test
    public void selectedYearsDownloadInTurnAndDeleteAllResetsThem() throws Exception {
        byte[] y2018 = serveYear("2018", 2);
        byte[] y2019 = serveYear("2019", 3);
        // 2017 is listed with 0 pages, so it is expected to stay unselectable.
        serveYear("2017", 0);
        View page = page(openMath(R.id.btn_dwn, ExamsActivity.class));
        RecyclerView list = list(page, R.id.listExams, 3);
        // Row 0 is 2017, so rows are expected in ascending year order.
        assertFalse(row(list, 0, R.id.examCheckBox).isEnabled());

        // Select all then download must fetch only 2018 and 2019, the two years with pages.
        page.findViewById(R.id.selectAllChk).performClick();
        page.findViewById(R.id.downloadBtn).performClick();
        until(() -> file("2019").exists());
        // takeRequest returns requests in arrival order, so 2018 must be requested before 2019.
        assertEquals("/2018.pdf", server.takeRequest().getPath());
        assertEquals("/2019.pdf", server.takeRequest().getPath());
        // The delete button turns on once the downloads have finished.
        until(() -> page.findViewById(R.id.deleteBtn).isEnabled());
        assertArrayEquals(y2018, Files.readAllBytes(file("2018").toPath()));
        assertArrayEquals(y2019, Files.readAllBytes(file("2019").toPath()));
        // The skipped 2017 keeps status "none"; the downloaded years become "DOWNLOADED".
        for (ExamItem item : stored()) assertEquals(item.getYear().equals("2017") ? "none" : "DOWNLOADED", item.getStatus());

        page.findViewById(R.id.deleteBtn).performClick();
        // The dialog counts the 2 downloaded exams, and the positive button confirms the delete.
        dialog("delete 2 math exams").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> !page.findViewById(R.id.deleteBtn).isEnabled());
        assertFalse(file("2018").exists() || file("2019").exists());
        for (ExamItem item : stored()) assertEquals("none", item.getStatus());
    }

    @Test
    public void updateAddsOnlyTheNewYears() throws Exception {
        serveYear("2018", 2);
        View page = page(openMath(R.id.btn_dwn, ExamsActivity.class));
        list(page, R.id.listExams, 1);

        serveYear("2019", 2);
        // Update fetches again from Firebase and must add only 2019, giving 2 Room rows, not 3.
        page.findViewById(R.id.updateFab).performClick();
        list(page, R.id.listExams, 2);
        assertEquals(2, stored().size());

        page.findViewById(R.id.updateFab).performClick();
        // A second update with nothing new shows this message and adds no row.
        dialog("No new exams found!");
        assertEquals(2, stored().size());
    }

    @Test
    public void showExamsOpensDownloadedYearsAndKeepsTheReadBox() throws Exception {
        byte[] bytes = pdf(3);
        for (String year : new String[]{"2019", "2020", "2018"}) {
            // 2020's checksum is the real CRC plus 1, so its file is expected to fail the check.
            // The rows are inserted out of year order.
            ExamItem item = new ExamItem("LS", "math", year, "1", crc(bytes) + (year.equals("2020") ? 1 : 0), "3", "unused");
            item.setStatus(year.equals("2018") ? "none" : "DOWNLOADED");
            offMain(() -> db.daoExamItem().insertExamItem(item));
        }
        // Creates LS/math/1 before writing the two files; 2018 gets no file, matching its "none"
        // status.
        file("2019").getParentFile().mkdirs();
        Files.write(file("2019").toPath(), bytes);
        Files.write(file("2020").toPath(), bytes);

        ShowExamsActivity show = openMath(R.id.btn, ShowExamsActivity.class);
        // Rows are 2018, 2019, 2020 at positions 0, 1, 2, although they were inserted as 2019,
        // 2020, 2018.
        RecyclerView list = list(page(show), R.id.listDownloadedExams, 3);
        row(list, 1, R.id.sessionLayout).performClick();
        PdfViewActivity pdf = next(PdfViewActivity.class);
        // The title upper-cases the name and shows the year, then page 1 of the file's 3 pages.
        until(() -> "MATH [2019] 1 / 3".contentEquals(pdf.getTitle()));

        row(list, 2, R.id.sessionLayout).performClick();
        next(PdfViewActivity.class);
        dialog("File is corrupted!");

        row(list, 1, R.id.readCheckbox).performClick();
        until(() -> stored("2019").getReadStatus() == 1);
        // A new activity built from the same intent shows whether the read mark was kept in Room,
        // not just on the old screen.
        ShowExamsActivity again = Robolectric.buildActivity(ShowExamsActivity.class, show.getIntent()).setup().get();
        assertTrue(((CheckBox) row(list(page(again), R.id.listDownloadedExams, 3), 1, R.id.readCheckbox)).isChecked());

        row(list, 0, R.id.sessionLayout).performClick();
        // The not-downloaded dialog's positive button leads back to the hub.
        dialog("is not downloaded yet").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        nextIntent(MasterActivity.class);
    }

    @Test
    public void aFailedYearIsFreedAndTheScreenUnlocked() throws Exception {
        serveYear("2018", 2);
        // Firebase still lists 2018, but the server now answers 404 for it.
        served.clear();
        ExamsActivity exams = openMath(R.id.btn_dwn, ExamsActivity.class);
        View page = page(exams);
        RecyclerView list = list(page, R.id.listExams, 1);
        page.findViewById(R.id.selectAllChk).performClick();
        page.findViewById(R.id.downloadBtn).performClick();
        // After the failure, the activity's canGoBack field must be set and the row must again
        // read year plus three spaces and "Available".
        until(() -> exams.canGoBack && "2018   Available".contentEquals(((TextView) row(list, 0, R.id.availableTxt)).getText()));
        // FLAG_NOT_TOUCHABLE must be cleared, so the screen does not stay locked after a failed
        // download.
        assertEquals(0, exams.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        assertEquals("none", stored("2018").getStatus());
    }

    @Test
    public void updateShowsAnOlderYearInItsPlace() throws Exception {
        serveYear("2018", 2);
        serveYear("2019", 2);
        View page = page(openMath(R.id.btn_dwn, ExamsActivity.class));
        list(page, R.id.listExams, 2);
        // 2017 is added after the first listing and must appear at row 0, ahead of the years
        // already shown.
        serveYear("2017", 2);
        page.findViewById(R.id.updateFab).performClick();
        RecyclerView list = list(page, R.id.listExams, 3);
        for (int i = 0; i < 3; i++) {
            assertEquals((2017 + i) + "   Available", ((TextView) row(list, i, R.id.availableTxt)).getText().toString());
        }
    }

    @Test
    public void repositoryGivesOnlyTheDownloadedYears() throws Exception {
        for (String year : new String[]{"2018", "2019"}) {
            ExamItem item = new ExamItem("LS", "math", year, "1", 1, "3", "unused");
            item.setStatus(year.equals("2019") ? "DOWNLOADED" : "none");
            offMain(() -> db.daoExamItem().insertExamItem(item));
        }
        // blockingFirst takes only the first emission; it runs off the main thread like the DAO
        // calls.
        List<ExamItem> downloaded = offMain(() -> new RoomStorageRepository(RuntimeEnvironment.getApplication())
                .getDownloadedExamItems("LS", "math", "1").blockingFirst());
        assertEquals(1, downloaded.size());
        assertEquals("2019", downloaded.get(0).getYear());
    }

    @Test
    public void uncheckingTheOnlyYearAfterSelectAllTurnsDownloadOff() throws Exception {
        serveYear("2018", 2);
        View page = page(openMath(R.id.btn_dwn, ExamsActivity.class));
        RecyclerView list = list(page, R.id.listExams, 1);
        page.findViewById(R.id.selectAllChk).performClick();
        // Lets the select-all take effect on the row before the row's own box is clicked.
        idle();
        row(list, 0, R.id.examCheckBox).performClick();
        assertFalse(page.findViewById(R.id.downloadBtn).isEnabled());
    }

    private static Intent examIntent(Class<? extends Activity> type, String name) {
        // Gives the extras the exam screens read; lang is left empty.
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("exam_name", name).putExtra("grade", "LS").putExtra("lang", "");
    }

    @Test
    public void bothExamScreensComeBackWhenRecreated() throws Exception {
        ExamItem item = new ExamItem("LS", "math", "2018", "1", 1L, "2", "unused");
        item.setStatus("none");
        offMain(() -> db.daoExamItem().insertExamItem(item));
        // recreate() rebuilds each activity as after a configuration change, and the single stored
        // row must still be listed.
        list(page(Robolectric.buildActivity(ExamsActivity.class, examIntent(ExamsActivity.class, "math")).setup().recreate().get()), R.id.listExams, 1);
        list(page(Robolectric.buildActivity(ShowExamsActivity.class, examIntent(ShowExamsActivity.class, "math")).setup().recreate().get()), R.id.listDownloadedExams, 1);
    }

    @Test
    public void deleteDialogLeavesTheFrenchExamsNameWhole() throws Exception {
        // Uses "mathFrn" as the exam name throughout this test.
        ExamItem item = new ExamItem("LS", "mathFrn", "2018", "1", 1L, "2", "unused");
        item.setStatus("DOWNLOADED");
        offMain(() -> db.daoExamItem().insertExamItem(item));
        View page = page(Robolectric.buildActivity(ExamsActivity.class, examIntent(ExamsActivity.class, "mathFrn")).setup().get());
        list(page, R.id.listExams, 1);
        page.findViewById(R.id.deleteBtn).performClick();
        // The dialog is expected to contain "delete 1 math exams"; the negative button cancels, so
        // nothing is removed.
        dialog("delete 1 math exams").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Exam exam = new Exam();
        exam.setNumOfPages(2);
        // An Exam with only a page count is enough for the year to be listed. Update must still
        // query under "mathFrn", so the list grows to 2.
        root().child("exams/LS/mathFrn/session-1/2019").setValue(exam);
        page.findViewById(R.id.updateFab).performClick();
        list(page, R.id.listExams, 2);
    }
}
