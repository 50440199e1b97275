/*
 * Lists a set of ebooks for one category and opens a downloaded ebook's PDF when its row is
 * tapped. The list comes from the static ebooks field, which must be filled before this activity
 * is created, because onCreate reads its size and hands it to the adapter. The category name
 * arrives as an intent extra.
 */
package com.zalvarex.smackfirebase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.adapter.EbookAdapter;
import com.zalvarex.smackfirebase.model.Ebook;

import java.util.List;
import java.util.Locale;

public class ShowEbooksActivity extends AppCompatActivity implements EbookAdapter.OnShowEbook {

    private static final String TAG = "ShowEbooksActivity";

    RecyclerView bookListRecycler;
    EbookAdapter ebookAdapter;

    /**
     * Static hand-off of the list to display; it is read as is, with no null check.
     */
    public static List<Ebook> ebooks;
    TextView bookNumberTxt;

    String category;
    int categoryId;
    LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_ebooks);
        category = getIntent().getStringExtra("category");
        categoryId = getIntent().getIntExtra("categoryId", -1);
        // The "category" extra is required here, and again in onShow to build file paths.
        setTitle(category.toUpperCase());

        bookNumberTxt = findViewById(R.id.bookNumberTxt);
        bookListRecycler = findViewById(R.id.listEbookRecycler);

        linearLayoutManager = new LinearLayoutManager(this);
        bookListRecycler.setLayoutManager(linearLayoutManager);
        // Shows the label followed by the list size, for example "<label> :   3" for three ebooks.
        bookNumberTxt.setText(String.format(Locale.US, "%s :   %d", getResources().getString(R.string.book_no_txt), ebooks.size()));

        ebookAdapter = new EbookAdapter(this, ebooks);
        // Row taps come back to onShow.
        ebookAdapter.setmOnShowEbook(this);
        bookListRecycler.setAdapter(ebookAdapter);

    }

    @Override
    public void onShow(Ebook ebook) {
        // Rows whose status is anything other than "downloaded" are ignored, so nothing opens for
        // them.
        if (ebook.getStatus().equals("downloaded")) {
            // Follows the filesDir/Ebooks/<subfolder>/ layout that DownloadFile's subfolder
            // constructor writes into, with the category as the subfolder.
            String path = getFilesDir().getAbsolutePath()+"/Ebooks/"+category+"/"+ebook.getName()+".pdf";
            String name = ebook.getName();
            Intent intent = new Intent(this, EbookPdfViewActivty.class);
            intent.putExtra("path", path);
            intent.putExtra("name", name);
            startActivity(intent);
        }
    }
}
