/*
 * Opens a downloaded exam PDF from app-internal storage, but only after its CRC32 matches the
 * checksum passed in the intent. The path is built from the grade, lang, name, session and year
 * extras, and the language is left out for subjects matched by isExamArabic. A matching checksum
 * loads the file with page-change reporting. A mismatch shows a dialog that returns to
 * MasterActivity, and any exception shows a toast. onPageChanged keeps the title as the name, the
 * year and a page counter that counts from one.
 */
package com.zalvarex.smackfirebase.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zalvarex.smackfirebase.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;

import java.io.File;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class PdfViewActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener, OnRenderListener {

    private static final String TAG = "PDFViewActivity";
    String grade, title, lang, name, year, exam_session;
    /**
     * Expected CRC32 from the intent; it is 0 when the extra is absent.
     */
    long checksum;

    File file;
    PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        pdfView = findViewById(R.id.pdfView);
        grade = getIntent().getStringExtra("grade");
        lang = getIntent().getStringExtra("lang");
        name = getIntent().getStringExtra("name");
        exam_session = getIntent().getStringExtra("session");
        checksum = getIntent().getLongExtra("checksum", 0L);
        year = getIntent().getStringExtra("year");
        // Reads the year extra again rather than the year field, which holds the same value.
        title = name.toUpperCase(Locale.ENGLISH) + " [" + getIntent().getStringExtra("year") + "]";
        Log.d(TAG, "grade : " + grade + ", name : " + name+", lang : " +lang+", session : "+ exam_session);

        // Layout is <filesDir>/<grade><lang>/<name>/<session>/<year>.pdf with grade and lang
        // joined directly; grade "12" and lang "fr" give the folder "12fr".
        String filePath = getFilesDir().getAbsolutePath() + "/" + grade + lang + "/" + name + "/" + exam_session + "/" + year + ".pdf";

        // Matched subjects drop the language, so grade "12" and name "history" resolve under
        // /12/history/.
        if (isExamArabic(name)) {
            filePath = getFilesDir().getAbsolutePath() + "/" + grade + "/" + name + "/" + exam_session + "/" + year + ".pdf";
        }

        try {
            Log.d("PATH", filePath);
            file = new File(filePath);
            // The checksum is computed before the existence test, so a missing file throws here
            // and the outer catch takes it, telling the user to download it again.
            long fileChecksum = FileUtils.checksumCRC32(file);

            if (file.exists()) {
                // Both values are CRC32 sums held as long values; when the intent has no checksum
                // extra, the file's sum is compared against 0.
                if (fileChecksum == checksum) {
                    try {
                        pdfView.fromFile(file)
                                .enableDoubletap(true)
                                .onPageChange(this).load();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PdfViewActivity.this);
                    builder.setTitle("Error");
                    builder.setMessage("File is corrupted! Please download again");
                    // The dialog's only button; the dialog can still be cancelled, which leaves
                    // this screen open with an empty view.
                    builder.setPositiveButton(R.string.ok_txt, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Returns to MasterActivity and closes this screen.
                            startActivity(new Intent(PdfViewActivity.this, MasterActivity.class));
                            finish();

                        }
                    });
                    builder.show();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "File is missing or unreadable! Please download again", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Case-sensitive substring match: "world_history" matches, while "History" does not.
     */
    private boolean isExamArabic(String name){
        return name.contains("arabic") ||
                name.contains("civics") ||
                name.contains("geography") ||
                name.contains("history") ||
                name.contains("philosophy") ||
                name.contains("sociology");
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Example: page 4 of 20 shows "MATH [year] 5 / 20", with the year extra in place of year.
        setTitle(String.format("%s %s / %s", title, page + 1, pageCount));
    }

    @Override
    public void onInitiallyRendered(int nbPages) {
        pdfView.fitToWidth(nbPages);
    }

}
