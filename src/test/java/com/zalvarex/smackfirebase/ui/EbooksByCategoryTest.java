/*
 * Robolectric tests of the category e-books: the Ebooks drawer page with per-category counts,
 * AvailableEbooksActivity for downloads and deletes, and ShowEbooksActivity for opening books.
 * Books are written to Firebase under Ebooks/type/<category>/<key>. They are served by the
 * MockWebServer shared with CrdpEbooksActivityTest, here with a 2-page PDF. Downloads are saved as
 * files/Ebooks/<category>/<name>.pdf, and each book's status is kept in a SQLite store reached
 * through EbookItemModel.
 */
package com.zalvarex.smackfirebase.ui;

import static com.zalvarex.smackfirebase.AppFlow.*;
import static com.zalvarex.smackfirebase.ui.CrdpEbooksActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.model.Ebook;
import com.zalvarex.smackfirebase.model.EbookItem;
import com.zalvarex.smackfirebase.model.EbookItemModel;
import com.zalvarex.smackfirebase.persistence.DatabaseBackend;
import com.zalvarex.smackfirebase.utils.DownloadFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class EbooksByCategoryTest {

    @Before
    public void setUp() throws Exception {
        reset();
        server = serve(pdf(2));
        // The SQLite helper and model are process-wide: each test starts on its own files.
        for (Field f : new Field[]{DatabaseBackend.class.getDeclaredField("instance"), EbookItemModel.class.getDeclaredField("sEbookItemModel")}) {
            // Both fields are private statics, so they are made accessible, and a null target sets
            // the static value.
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The name is also the URL path, so "missing" gets the server's 404. As the manage test shows,
     * a book with 0 pages is listed as "Not available".
     */
    private static Map<String, Object> book(String name, long pages) {
        Map<String, Object> book = new HashMap<>();
        book.put("name", name);
        book.put("pages", pages);
        book.put("size", "2 MB");
        book.put("url", server.url("/" + name + ".pdf").toString());
        return book;
    }

    /**
     * Collects the rows attached to the given RecyclerView; empty when it is absent.
     */
    private static List<View> rows(Activity a, int list) {
        List<View> rows = new ArrayList<>();
        RecyclerView recycler = a.findViewById(list);
        for (int i = 0; recycler != null && i < recycler.getChildCount(); i++) rows.add(recycler.getChildAt(i));
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Opens the Ebooks page, waits for the expected number of category rows, and returns the same
     * activity for chaining.
     */
    private static MasterActivity ebooks(MasterActivity master, int categories) {
        drawer(master, R.id.nav_ebooks);
        until(() -> rows(master, R.id.categoryList).size() == categories);
        return master;
    }

    /**
     * Uses the first category's manage button. The wait ends when the row count equals the size of
     * AvailableEbooksActivity's static ebooks list.
     */
    private static AvailableEbooksActivity manage(MasterActivity master) {
        rows(master, R.id.categoryList).get(0).findViewById(R.id.manage_dwn).performClick();
        AvailableEbooksActivity available = next(AvailableEbooksActivity.class);
        until(() -> rows(available, R.id.listEbooks).size() == AvailableEbooksActivity.ebooks.size());
        return available;
    }

    private static List<String> statuses(AvailableEbooksActivity a) {
        List<String> statuses = new ArrayList<>();
        for (View row : rows(a, R.id.listEbooks)) statuses.add(text(row, R.id.availableTxt));
        return statuses;
    }

    /**
     * The status SQLite holds for the first book with this name, or null when no book matches.
     */
    private static String stored(String name) {
        for (Ebook e : EbookItemModel.get(RuntimeEnvironment.getApplication()).getEbooks())
            if (e.getName().equals(name)) return e.getStatus();
        return null;
    }

    @Test
    public void categoriesShowTheirBookCountsFromFirebaseThenSqlite() throws Exception {
        FirebaseDatabase.getInstance().getReference("Ebooks/type/Novels/b1").setValue(book("Dune", 2));
        FirebaseDatabase.getInstance().getReference("Ebooks/type/Novels/b2").setValue(book("Emma", 2));
        FirebaseDatabase.getInstance().getReference("Ebooks/type/Science/b1").setValue(book("Cosmos", 2));
        MasterActivity master = ebooks(openHub("LS"), 2);
        List<View> rows = rows(master, R.id.categoryList);
        // Each row's name and count, joined with a space. Example: Novels with two books gives
        // "Novels 2 books".
        assertEquals("Novels 2 books", text(rows.get(0), R.id.chooseEbookName) + " " + text(rows.get(0), R.id.num_ebooks));
        assertEquals("Science 1 books", text(rows.get(1), R.id.chooseEbookName) + " " + text(rows.get(1), R.id.num_ebooks));
        // The total spans all categories, 2 + 1 = 3, and is shown after three spaces.
        assertEquals("Number of books :   3", ((TextView) master.findViewById(R.id.bookNumberTxt)).getText().toString());

        // Removing the Ebooks node means the counts below can only come from SQLite.
        FirebaseDatabase.getInstance().getReference("Ebooks").setValue(null);
        ebooks(master, 2);
        assertEquals("Science 1 books", text(rows(master, R.id.categoryList).get(1), R.id.chooseEbookName) + " " + text(rows(master, R.id.categoryList).get(1), R.id.num_ebooks));
        assertEquals("Number of books :   3", ((TextView) master.findViewById(R.id.bookNumberTxt)).getText().toString());
    }

    /**
     * Draft has 0 pages, so it is not available. Select all downloads only the available books,
     * and it locks download once all of them are downloaded. Deleting one book re-enables
     * download. Reopening reads the statuses back from SQLite, and delete all clears the category
     * folder.
     */
    @Test
    public void manageDownloadsTheSelectedInTurnDeletesOneThenAll() throws Exception {
        FirebaseDatabase.getInstance().getReference("Ebooks/type/Novels/b1").setValue(book("Dune", 2));
        FirebaseDatabase.getInstance().getReference("Ebooks/type/Novels/b2").setValue(book("Draft", 0));
        FirebaseDatabase.getInstance().getReference("Ebooks/type/Novels/b3").setValue(book("Emma", 2));
        MasterActivity master = ebooks(openHub("LS"), 1);
        AvailableEbooksActivity available = manage(master);
        assertEquals(List.of("Available", "Not available", "Available"), statuses(available));
        // Delete starts disabled, since nothing is downloaded yet.
        assertFalse(available.findViewById(R.id.deleteBtn).isEnabled());

        available.findViewById(R.id.selectAllCheckBox).performClick();
        available.findViewById(R.id.downloadBtn).performClick();
        until(() -> statuses(available).equals(List.of("Downloaded", "Not available", "Downloaded")));
        // takeRequest returns the requests in arrival order: Dune's, then Emma's.
        assertEquals("/Dune.pdf", server.takeRequest().getPath());
        assertEquals("/Emma.pdf", server.takeRequest().getPath());
        File dir = new File(available.getFilesDir(), "Ebooks/Novels");
        assertTrue(new File(dir, "Dune.pdf").exists() && new File(dir, "Emma.pdf").exists());
        assertFalse(available.findViewById(R.id.downloadBtn).isEnabled());

        rows(available, R.id.listEbooks).get(0).findViewById(R.id.cancelDownload).performClick();
        confirm("Are you sure you want to delete Dune ebook?");
        assertFalse(new File(dir, "Dune.pdf").exists());
        // A deleted book's stored status goes back to "none".
        assertEquals("none", stored("Dune"));
        assertTrue(available.findViewById(R.id.downloadBtn).isEnabled());

        // Opened again (the list read back from SQLite), the screen keeps the statuses.
        AvailableEbooksActivity again = manage(ebooks(master, 1));
        // Dune shows Available again, and Emma is still Downloaded.
        assertEquals(List.of("Available", "Not available", "Downloaded"), statuses(again));
        again.findViewById(R.id.deleteBtn).performClick();
        confirm("Are you sure you want to delete all ebooks?");
        // Delete all removes the whole category folder, not just its files.
        assertFalse(dir.exists());
        assertEquals("none", stored("Emma"));
        until(() -> statuses(again).equals(List.of("Available", "Not available", "Available")));
    }

    /**
     * The book's URL gets a 404. That shows the no-internet dialog, and the stored status stays
     * "none".
     */
    @Test
    public void aFailedDownloadIsToldAndLeavesTheBook() throws Exception {
        FirebaseDatabase.getInstance().getReference("Ebooks/type/Novels/b1").setValue(book("missing", 2));
        AvailableEbooksActivity available = manage(ebooks(openHub("LS"), 1));
        rows(available, R.id.listEbooks).get(0).findViewById(R.id.ebookCheckBox).performClick();
        available.findViewById(R.id.downloadBtn).performClick();
        shownDialog("You do not have active internet connection!");
        assertEquals("none", stored("missing"));
    }

    /**
     * SQLite is seeded directly: Dune as "none" and Emma as "downloaded", with Emma's file on
     * disk. A tap on Dune starts nothing, and a tap on Emma opens the viewer with the file's path
     * and the name.
     */
    @Test
    public void showOpensOnlyDownloadedBooks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EbookItem novels = new EbookItem("Novels");
        List<Ebook> books = List.of(new Ebook("Dune", 2, "2 MB", "u1"), new Ebook("Emma", 2, "2 MB", "u2"));
        books.get(0).setStatus("none");
        books.get(1).setStatus("downloaded");
        novels.setEbooks(books);
        // addCategory returns the row id that links each book to the category.
        long id = EbookItemModel.get(context).addCategory(novels);
        for (Ebook book : books) EbookItemModel.get(context).addEbook(novels, id, book);
        File emma = new File(context.getFilesDir(), "Ebooks/Novels/Emma.pdf");
        emma.getParentFile().mkdirs();
        Files.write(emma.toPath(), pdf(2));

        // Firebase is empty, so the single category comes from SQLite.
        MasterActivity master = ebooks(openHub("LS"), 1);
        rows(master, R.id.categoryList).get(0).findViewById(R.id.chooseEbookName).performClick();
        ShowEbooksActivity show = next(ShowEbooksActivity.class);
        until(() -> rows(show, R.id.listEbookRecycler).size() == 2);
        assertEquals("NOT DOWNLOADED", text(rows(show, R.id.listEbookRecycler).get(0), R.id.statusTxt));
        rows(show, R.id.listEbookRecycler).get(0).performClick();
        assertNull(shadowOf(show).getNextStartedActivity());
        rows(show, R.id.listEbookRecycler).get(1).performClick();
        Intent open = nextIntent(EbookPdfViewActivty.class);
        assertEquals(emma.getAbsolutePath(), open.getStringExtra("path"));
        assertEquals("Emma", open.getStringExtra("name"));
    }

    /**
     * Once the only book is downloaded, download is locked. Deleting everything must enable
     * download and select all again.
     */
    @Test
    public void deletingAllOfAFullyDownloadedCategoryOffersDownloadAgain() throws Exception {
        FirebaseDatabase.getInstance().getReference("Ebooks/type/Novels/b1").setValue(book("Dune", 2));
        AvailableEbooksActivity available = manage(ebooks(openHub("LS"), 1));
        available.findViewById(R.id.selectAllCheckBox).performClick();
        available.findViewById(R.id.downloadBtn).performClick();
        until(() -> statuses(available).equals(List.of("Downloaded")));
        assertFalse(available.findViewById(R.id.downloadBtn).isEnabled());

        available.findViewById(R.id.deleteBtn).performClick();
        confirm("Are you sure you want to delete all ebooks?");
        assertTrue(available.findViewById(R.id.downloadBtn).isEnabled());
        assertTrue(available.findViewById(R.id.selectAllCheckBox).isEnabled());
    }

    @Test
    public void controlsStayLockedUntilTheLastQueuedBookAndAFailureEndsTheRun() throws Exception {
        FirebaseDatabase.getInstance().getReference("Ebooks/type/Novels/b1").setValue(book("Dune", 2));
        FirebaseDatabase.getInstance().getReference("Ebooks/type/Novels/b2").setValue(book("Emma", 2));
        FirebaseDatabase.getInstance().getReference("Ebooks/type/Novels/b3").setValue(book("missing", 2));
        CountDownLatch hold = new CountDownLatch(1);
        // The previous dispatcher is kept, so the wrapper below can pass every request on to it.
        Dispatcher pdfs = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Blocks the server's thread that handles Emma's request until the latch opens.
                if (request.getPath().contains("Emma")) hold.await();
                return pdfs.dispatch(request);
            }
        });
        AvailableEbooksActivity available = manage(ebooks(openHub("LS"), 1));
        rows(available, R.id.listEbooks).get(0).findViewById(R.id.ebookCheckBox).performClick();
        rows(available, R.id.listEbooks).get(1).findViewById(R.id.ebookCheckBox).performClick();
        available.findViewById(R.id.downloadBtn).performClick();
        // The status text uses a single ellipsis character, not three dots.
        until(() -> statuses(available).equals(List.of("Downloaded", "Downloading …", "Available")));
        assertFalse(available.findViewById(R.id.downloadBtn).isEnabled() || available.findViewById(R.id.deleteBtn).isEnabled());
        hold.countDown();
        until(() -> available.findViewById(R.id.deleteBtn).isEnabled());
        assertEquals(List.of("Downloaded", "Downloaded", "Available"), statuses(available));

        rows(available, R.id.listEbooks).get(2).findViewById(R.id.ebookCheckBox).performClick();
        available.findViewById(R.id.downloadBtn).performClick();
        shownDialog("You do not have active internet connection!");
        until(() -> statuses(available).equals(List.of("Downloaded", "Downloaded", "Available")));
        assertTrue(available.findViewById(R.id.downloadBtn).isEnabled() && available.findViewById(R.id.deleteBtn).isEnabled());
    }

    @Test
    public void leavingEbooksBeforeTheCategoriesArriveIsQuiet() throws Exception {
        FirebaseDatabase.getInstance().getReference("Ebooks/type/Novels/b1").setValue(book("Dune", 2));
        MasterActivity master = openHub("LS");
        Menu menu = ((NavigationView) master.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(R.id.nav_ebooks, 0);
        master.getSupportFragmentManager().executePendingTransactions();
        menu.performIdentifierAction(R.id.nav_exams, 0);
        master.getSupportFragmentManager().executePendingTransactions();
        idle();
        ebooks(master, 1);
    }

    @Test
    public void aConnectivityProbeLeavesARunningDownloadAlone() throws Exception {
        FirebaseDatabase.getInstance().getReference("Ebooks/type/Novels/b1").setValue(book("Dune", 2));
        AvailableEbooksActivity available = manage(ebooks(openHub("LS"), 1));
        rows(available, R.id.listEbooks).get(0).findViewById(R.id.ebookCheckBox).performClick();
        available.findViewById(R.id.downloadBtn).performClick();
        new DownloadFile(available, "probe.pdf");
        until(() -> statuses(available).equals(List.of("Downloaded")));
    }
}
