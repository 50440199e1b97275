/*
 * Robolectric tests of the CRDP e-book screen and the PDF viewer. Books are written to Firebase
 * under crdp/<grade>/<lang>/<name>, each with a URL on a MockWebServer that serves generated PDFs.
 * The screen lists them and copies them to Room. A confirmed tap downloads a book to
 * files/<grade>/<name>.pdf, and a tap on a downloaded book opens the viewer. The static helpers
 * and the static server are also used by EbooksByCategoryTest through a static import, and that
 * test reassigns server in its own setup.
 */
package com.zalvarex.smackfirebase.ui;

import static com.zalvarex.smackfirebase.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.adapter.ImageAdapter;
import com.zalvarex.smackfirebase.model.FirebaseGradeEbook;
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
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class CrdpEbooksActivityTest {

    /** Serves a 3-page PDF at any path ending in .pdf, a 404 for a path containing "missing". */
    static MockWebServer server;

    @Before
    public void setUp() throws IOException {
        reset();
        server = serve(pdf(3));
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    static MockWebServer serve(byte[] pdf) throws IOException {
        MockWebServer s = new MockWebServer();
        // Thumbnail URLs end in ".pdf.png", so they always get the 404.
        s.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.endsWith(".pdf") && !path.contains("missing"))
                    return new MockResponse().setBody(new Buffer().write(pdf));
                return new MockResponse().setResponseCode(404);
            }
        });
        s.start();
        return s;
    }

    /**
     * Builds an in-memory PDF of blank pages with PDFBox; the page count is the total the viewer
     * shows, so pdf(3) gives "1 / 3".
     */
    static byte[] pdf(int pages) throws IOException {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < pages; i++) document.addPage(new PDPage());
            document.save(out);
            return out.toByteArray();
        }
    }

    /**
     * Fires a drawer menu item as if tapped, then idles so the resulting fragment change or
     * activity start is processed.
     */
    static void drawer(MasterActivity master, int item) {
        ((NavigationView) master.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    static RoomStorageRepository repository() {
        return new RoomStorageRepository(RuntimeEnvironment.getApplication());
    }

    /**
     * Waits until the latest dialog is showing and its message view contains the text, as a
     * substring match. A showing dialog with other text is ignored, and the wait continues until a
     * matching one replaces it. The array carries the dialog out of the lambda.
     */
    static Dialog shownDialog(CharSequence message) {
        Dialog[] found = new Dialog[1];
        until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView m = d == null ? null : d.findViewById(android.R.id.message);
            if (d != null && d.isShowing() && m != null && m.getText().toString().contains(message)) found[0] = d;
            return found[0] != null;
        });
        // The dialog's show listener runs only after this idle.
        idle(); // lets the dialog's show listener run
        return found[0];
    }

    /**
     * Needs an AlertDialog, as the cast requires; clicks its positive button and idles so the
     * click's effects run.
     */
    static void confirm(CharSequence message) {
        ((AlertDialog) shownDialog(message)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The size is in bytes. Example: 3145728 bytes is 3 × 1048576, shown as "3 MB" in the download
     * prompt, and 1048576 shows as "1 MB".
     */
    private static Map<String, Object> book(String path, long size) {
        Map<String, Object> book = new HashMap<>();
        book.put("url", server.url(path).toString());
        book.put("thumbnailUrl", server.url(path + ".png").toString());
        book.put("size", size);
        return book;
    }

    private static void put(String path, Object value) {
        // A null value removes the node, which is how a test empties crdp.
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    /**
     * Opens the hub with grade LS and picks the CRDP item; the intent the hub starts is replayed
     * through open.
     */
    private static CrdpEbooksActivity openCrdp() throws Exception {
        drawer(openHub("LS"), R.id.nav_crdp_ebooks);
        return open(nextIntent(CrdpEbooksActivity.class));
    }

    /**
     * Robolectric's spinner calls the listener at setSelection as well as Android does at the first
     * layout: the first list is left to finish loading before the screen shows.
     */
    private static CrdpEbooksActivity open(Intent intent) {
        // Only create and start run before the wait. A dialog also ends the wait, so a list with
        // no books does not hang here.
        org.robolectric.android.controller.ActivityController<CrdpEbooksActivity> c = Robolectric.buildActivity(CrdpEbooksActivity.class, intent).create().start();
        RecyclerView grid = c.get().findViewById(R.id.gridRecycler);
        until(() -> grid.getAdapter().getItemCount() > 0 || ShadowDialog.getLatestDialog() != null);
        return c.postCreate(null).resume().visible().get();
    }

    /**
     * Reads the name of each row attached to the grid, top to bottom; returns an empty list when
     * there are no rows or no grid.
     */
    private static List<String> names(Activity a) {
        List<String> names = new ArrayList<>();
        RecyclerView grid = a.findViewById(R.id.gridRecycler);
        for (int i = 0; grid != null && i < grid.getChildCount(); i++)
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.ebookName)).getText().toString());
        return names;
    }

    /**
     * Waits for at least one row, then returns the view with the given id from the first row.
     */
    private static View row(Activity a, int id) {
        until(() -> names(a).size() > 0);
        return ((RecyclerView) a.findViewById(R.id.gridRecycler)).getChildAt(0).findViewById(id);
    }

    /**
     * The books Room holds for one grade and language, read off the main thread.
     */
    private static List<FirebaseGradeEbook> stored(String grade, String lang) throws Exception {
        return offMain(() -> repository().getRoomDatabaseStorage().daoCrdpEbook().getCrdpEBooksByGradeAndLanguage(grade, lang));
    }

    /**
     * Grade 7 English lists Physics only, and Arabic lists Chemistry. Grade 9 has only an English
     * book, so picking it while Arabic is chosen shows the not-available dialog; switching to
     * English then lists Math.
     */
    @Test
    public void gradeAndLanguageListTheirBooksFromFirebaseThenRoom() throws Exception {
        put("crdp/grade 7/en/Physics", book("/physics.pdf", 3145728));
        put("crdp/grade 7/ar/Chemistry", book("/chemistry.pdf", 1048576));
        put("crdp/grade 9/en/Math", book("/math.pdf", 1048576));
        CrdpEbooksActivity crdp = openCrdp();
        until(() -> names(crdp).equals(List.of("Physics")));
        assertEquals("grade 7", crdp.getTitle().toString());

        crdp.findViewById(R.id.arRadio).performClick();
        until(() -> names(crdp).equals(List.of("Chemistry")));
        ((Spinner) crdp.findViewById(R.id.gradeSpinner)).setSelection(11, false);
        // After that spinner change, the title reads "grade 9", as the next assertion checks.
        shownDialog("Ebooks are not available yet.").dismiss();
        assertEquals("grade 9", crdp.getTitle().toString());
        crdp.findViewById(R.id.enRadio).performClick();
        until(() -> names(crdp).equals(List.of("Math")));

        // Loading the list stored the book in Room with its byte size and with downloaded set to
        // false.
        FirebaseGradeEbook physics = stored("grade 7", "en").get(0);
        assertEquals("Physics", physics.getName());
        assertEquals(3145728, physics.getSize());
        assertFalse(physics.isDownloaded());

        // Once stored, the books come from Room even when Firebase no longer has them.
        put("crdp", null);
        // A fresh activity with no extras; Firebase is empty now, so the names can only come from
        // Room.
        CrdpEbooksActivity again = open(new Intent(RuntimeEnvironment.getApplication(), CrdpEbooksActivity.class));
        until(() -> names(again).equals(List.of("Physics")));
    }

    @Test
    public void tapConfirmDownloadsTheBookThenOpensItPageByPage() throws Exception {
        put("crdp/grade 7/en/Broken", book("/missing.pdf", 1048576));
        put("crdp/grade 7/en/Physics", book("/physics.pdf", 3145728));
        CrdpEbooksActivity crdp = openCrdp();
        // Broken is row 0 and Physics is row 1; the child indexes below rely on this order.
        until(() -> names(crdp).equals(List.of("Broken", "Physics")));
        RecyclerView grid = crdp.findViewById(R.id.gridRecycler);

        grid.getChildAt(0).findViewById(R.id.ebookCard).performClick();
        // Broken's URL contains "missing", so the server answers 404 and the error dialog follows.
        confirm("Do you want to download 'Broken' (1 MB)?");
        shownDialog("Something went wrong, try again ...").dismiss();
        // The failed download leaves the first stored book, Broken, not downloaded.
        assertFalse(stored("grade 7", "en").get(0).isDownloaded());

        View physics = grid.getChildAt(1);
        physics.findViewById(R.id.ebookCard).performClick();
        confirm("Do you want to download 'Physics' (3 MB)?");
        // The download has finished once the downloaded badge on Physics's row is visible.
        until(() -> grid.getChildAt(1).findViewById(R.id.downloadedImg).getVisibility() == View.VISIBLE);
        assertTrue(stored("grade 7", "en").get(1).isDownloaded());
        // The file is saved as <grade>/<name>.pdf under the app's files directory.
        File file = new File(crdp.getFilesDir(), "grade 7/Physics.pdf");
        assertTrue(file.exists());

        grid.getChildAt(1).findViewById(R.id.ebookCard).performClick();
        Intent open = nextIntent(EbookPdfViewActivty.class);
        assertEquals(file.getAbsolutePath(), open.getStringExtra("path"));
        // setup runs the viewer through its whole lifecycle with the intent the screen fired. The
        // title is the upper-cased name with the page and the total.
        EbookPdfViewActivty pdf = Robolectric.buildActivity(EbookPdfViewActivty.class, open).setup().get();
        until(() -> pdf.getTitle().toString().equals("PHYSICS 1 / 3"));
        // The viewer's buttons are found by their tags next, back and goto inside the navigation
        // layout.
        pdf.findViewById(R.id.navigationLayout).findViewWithTag("next").performClick();
        until(() -> pdf.getTitle().toString().equals("PHYSICS 2 / 3"));
        pdf.findViewById(R.id.navigationLayout).findViewWithTag("back").performClick();
        until(() -> pdf.getTitle().toString().equals("PHYSICS 1 / 3"));
        ((TextView) pdf.findViewById(R.id.numPageTxt)).setText("2");
        pdf.findViewById(R.id.navigationLayout).findViewWithTag("goto").performClick();
        // Entering 2 and going there shows "3 / 3", one page past the typed number.
        until(() -> pdf.getTitle().toString().equals("PHYSICS 3 / 3"));
    }

    /**
     * Long-presses the first row, then clicks the entry in the latest popup's list whose menu item
     * id matches. If no id matches, nothing is clicked.
     */
    private static void popup(Activity a, int item) {
        row(a, R.id.ebookCard).performLongClick();
        idle();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == item)
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
        idle();
    }

    @Test
    public void longPressSharesOrDeletesADownloadedBook() throws Exception {
        FirebaseGradeEbook physics = new FirebaseGradeEbook();
        physics.setName("Physics");
        physics.setGrade("grade 7");
        physics.setLang("en");
        physics.setDownloaded(true);
        // A downloaded book is seeded in Room and its file on disk while Firebase holds nothing,
        // so the screen lists it from Room alone.
        offMain(() -> repository().getRoomDatabaseStorage().daoCrdpEbook().insertCrdpEBookList(List.of(physics)));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "grade 7/Physics.pdf");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), pdf(1));

        CrdpEbooksActivity crdp = openCrdp();
        popup(crdp, R.id.shareCRDPEbook);
        Intent share = shadowOf(crdp).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share URI is a content URI under the app's provider authority, with the space in
        // "grade 7" encoded as %20.
        assertEquals("content://com.zalvarex.smackfirebase.provider/files/grade%207/Physics.pdf", uri.toString());

        popup(crdp, R.id.deleteCRDPEbook);
        confirm("Are you sure you want to delete the book?");
        // The badge turns INVISIBLE, not GONE, once the delete is done; the file and the Room flag
        // are cleared too.
        until(() -> row(crdp, R.id.downloadedImg).getVisibility() == View.INVISIBLE);
        assertFalse(file.exists());
        assertFalse(stored("grade 7", "en").get(0).isDownloaded());
    }

    @Test
    public void goToWithoutAPageNumberKeepsThePage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "grade 7/Physics.pdf");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), pdf(3));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EbookPdfViewActivty.class)
                .putExtra("path", file.getAbsolutePath()).putExtra("name", "Physics");
        EbookPdfViewActivty pdf = Robolectric.buildActivity(EbookPdfViewActivty.class, open).setup().get();
        until(() -> pdf.getTitle().toString().equals("PHYSICS 1 / 3"));
        ((TextView) pdf.findViewById(R.id.numPageTxt)).setText("");
        pdf.findViewById(R.id.navigationLayout).findViewWithTag("goto").performClick();
        idle();
        assertEquals("PHYSICS 1 / 3", pdf.getTitle().toString());
    }

    /**
     * A chunked body has no Content-Length, so the total size is unknown. The download must still
     * complete, while the percent text stays "0 %".
     */
    @Test
    public void aBookOfUnknownLengthShowsNoBogusPercent() throws Exception {
        byte[] bytes = pdf(3);
        // Replaces the dispatcher for every path, and sends the PDF in 1024-byte chunks.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setChunkedBody(new Buffer().write(bytes), 1024);
            }
        });
        put("crdp/grade 7/en/Physics", book("/physics.pdf", 3145728));
        CrdpEbooksActivity crdp = openCrdp();
        row(crdp, R.id.ebookCard).performClick();
        confirm("Do you want to download 'Physics' (3 MB)?");
        until(() -> row(crdp, R.id.downloadedImg).getVisibility() == View.VISIBLE);
        ImageAdapter adapter = (ImageAdapter) ((RecyclerView) crdp.findViewById(R.id.gridRecycler)).getAdapter();
        // percentTxt is read straight from the adapter's field.
        assertEquals("0 %", adapter.percentTxt.getText().toString());
    }

    @Test
    public void aRecreatedOrLeftGradeListDoesNotCrash() throws Exception {
        put("crdp/grade 7/en/Physics", book("/physics.pdf", 3145728));
        CrdpEbooksActivity crdp = Robolectric.buildActivity(CrdpEbooksActivity.class, openCrdp().getIntent()).setup().recreate().get();
        until(() -> names(crdp).equals(List.of("Physics")));

        // The Arabic list is left for the English one before its (empty) Room answer comes.
        ExecutorService io = Executors.newSingleThreadExecutor();
        CountDownLatch gate = new CountDownLatch(1);
        // Occupies the executor's only thread until the latch opens, so every IO task queued after
        // it waits.
        io.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // Schedulers.io() now runs on that executor; RxJavaPlugins.reset in finally restores the
        // default.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        try {
            crdp.findViewById(R.id.arRadio).performClick();
            idle();
            crdp.findViewById(R.id.enRadio).performClick();
            idle();
            // Releases the queued work, which runs in the order it was submitted, Arabic first.
            gate.countDown();
            until(() -> names(crdp).equals(List.of("Physics")));
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
