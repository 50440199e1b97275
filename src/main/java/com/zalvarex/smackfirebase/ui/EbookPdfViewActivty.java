/*
 * Shows a PDF file whose path comes in the intent and lets the user move through it with back,
 * next and goto controls. onCreate reads the "path" and "name" extras, builds an upper-case title
 * and loads the file at page 0 through displayFile. Each navigation click reloads the whole
 * document at the chosen page. The PDF view then reports the shown page through onPageChanged,
 * which is the only code that sets pageTotal and keeps pageNum, the title and the page field in
 * step. Because pageTotal starts at 0, next does nothing until a page change has been reported.
 */
package com.zalvarex.smackfirebase.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvarex.smackfirebase.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;

import java.io.File;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class EbookPdfViewActivty extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener,
        OnPageErrorListener, OnRenderListener {

    /**
     * Set from the intent path in onCreate, even when the file does not exist, and reused by
     * navPageClick for every reload.
     */
    File file;
    String path, name, title;
    EditText numPageTxt;
    /**
     * Page count from the last onPageChanged call; while it stays 0 the next check fails, so next
     * is disabled.
     */
    int pageTotal;
    int pageNum;
    PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook_pdf_view_activty);
        numPageTxt = findViewById(R.id.numPageTxt);
        numPageTxt.setText("0");
        pageNum = 0;
        pdfView = findViewById(R.id.pdfView);
        path = getIntent().getStringExtra("path");
        name = getIntent().getStringExtra("name");
        // requireNonNull makes a missing name extra throw here, ending onCreate before any file
        // loads. Locale.ENGLISH keeps the upper-casing the same on every device locale.
        title = Objects.requireNonNull(name).toUpperCase(Locale.ENGLISH);

        if (path != null) {
            try {
                file = new File(path);
                // A path that does not exist leaves the view empty with no message to the user.
                if (file.exists()) {
                    try {
                        displayFile(file,0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The hide runs on a Timer thread after delayMillis ms, giving the view time to settle before
     * focus is read; the timer then ends its thread.
     */
    public void hideSoftKeyboard(int delayMillis) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                if (getCurrentFocus() != null) {
                    ((InputMethodManager) Objects.requireNonNull(getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                timer.cancel();
            }
        }, delayMillis);
    }

    /**
     * Handles clicks from views tagged goto, back or next; any other tag falls through the switch
     * and does nothing.
     */
    public void navPageClick(View v) {
        if (v.getTag().toString().equals("goto")) {
            // The text is taken as a zero-based page; anything that is not an integer is caught
            // below and the page stays as it is.
            try {
                pageNum = Integer.parseInt(numPageTxt.getText().toString());
                displayFile(file,pageNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the goto attempt whether or not the number parsed.
            hideSoftKeyboard(300);
            return;
        }
        String buttonTag;
        try {
            buttonTag = v.getTag().toString();
            switch (buttonTag) {
                case "back":
                    if (pageNum > 0) {
                        pageNum--;
                        // Example: on page 3, back sets pageNum to 2, shows "2" and reloads at
                        // page 2, and onPageChanged then reports that same page.
                        numPageTxt.setText(String.format("%d", pageNum));
                        displayFile(file,pageNum);
                    }
                    return;
                case "next":
                    // pageTotal is a count, so on the last page pageNum equals pageTotal minus
                    // one, and next stops there.
                    if (pageNum < pageTotal - 1) {
                        pageNum++;
                        numPageTxt.setText(String.format("%d", pageNum));
                        displayFile(file,pageNum);
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the plain title and reloads the whole file at defaultPage; onPageChanged then replaces
     * the title with the page counter. Only the page-change listener is attached here.
     */
    private void displayFile(File file, int defaultPage) throws Exception {
        setTitle(title);
        pdfView.fromFile(file).defaultPage(defaultPage)
                .enableDoubletap(true)
                .onPageChange(this)
                .load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Example: page 0 of 12 gives "NAME 1 / 12" while the field shows 0, so the title counts
        // from one and the field from zero.
        setTitle(String.format("%s %s / %s", title, page + 1, pageCount));
        pageNum = page;
        pageTotal = pageCount;
        numPageTxt.setText(String.format("%d",page));
        // Puts the cursor after the number, so new typing goes at the end.
        numPageTxt.setSelection(numPageTxt.getText().length());

    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    @Override
    public void onInitiallyRendered(int nbPages) {
        pdfView.fitToWidth(nbPages);
    }

}
