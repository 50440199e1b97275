/*
 * Shows one category's ebooks from the static ebooks list in a RecyclerView, with select-all,
 * download and delete controls. The adapter reports back through doneDownload and onDelete, and
 * manageSelectAllCheckBox recomputes which controls are enabled from the ebooks' pages and
 * statuses. Deleting removes the category's folder, resets each stored "downloaded" status to
 * "none" through EbookItemModel, reloads the list and rebuilds the adapter. Back presses are
 * ignored while a download runs.
 */
package com.zalvarex.smackfirebase.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.adapter.AvailableEbookAdapter;
import com.zalvarex.smackfirebase.model.Ebook;
import com.zalvarex.smackfirebase.model.EbookItemModel;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class AvailableEbooksActivity extends AppCompatActivity implements
        AvailableEbookAdapter.OnDownloadingEbook,
        AvailableEbookAdapter.OnDeleteEbook {
    private static final String TAG = "AvailableEbooks";

    RecyclerView listEbooks;
    /**
     * Static and read in onCreate without a null check, so it must be assigned before this
     * activity starts; deleteClick replaces it with a fresh load from the model.
     */
    public static List<Ebook> ebooks;
    String category;
    int categoryId;
    AvailableEbookAdapter availableEbookAdapter;
    CheckBox selectAllCheckBox;
    LinearLayoutManager availableManager;
    Button downloadBtn, deleteBtn;
    boolean isDownloadingEbook = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_ebooks);

        // The intent must carry a category, since setTitle calls toUpperCase on it; categoryId
        // falls back to -1.
        category = getIntent().getStringExtra("category");
        categoryId = getIntent().getIntExtra("categoryId", -1);

        setTitle(category.toUpperCase());

        listEbooks = findViewById(R.id.listEbooks);
        selectAllCheckBox = findViewById(R.id.selectAllCheckBox);
        downloadBtn = findViewById(R.id.downloadBtn);
        deleteBtn = findViewById(R.id.deleteBtn);

        availableManager = new LinearLayoutManager(this);
        listEbooks.setLayoutManager(availableManager);

        availableEbookAdapter = new AvailableEbookAdapter(ebooks, category, this);
        availableEbookAdapter.setmOnDownloadingEbook(this);
        availableEbookAdapter.setmOnDeleteEbook(this);
        listEbooks.setAdapter(availableEbookAdapter);


        // Delete starts enabled only when at least one listed ebook is already downloaded.
        boolean isOneEbookDownloaed = false;
        for (int i = 0; i < ebooks.size();i++){
            if (ebooks.get(i).getStatus().equals("downloaded")) {
                isOneEbookDownloaed = true;
                break;
            }
        }
        deleteBtn.setEnabled(isOneEbookDownloaed);

        manageSelectAllCheckBox();

    }

    public void selectAllClick(View view) {
        availableEbookAdapter.setAll_checked(selectAllCheckBox.isChecked());
    }

    public void downloadClick(View view) {
        // Nothing happens unless at least one ebook is selected; the controls stay locked until
        // the adapter calls doneDownload(false).
        if (availableEbookAdapter.getSelectedEbooks().size()>0){
            availableEbookAdapter.beginDownload();
            isDownloadingEbook = true;

            downloadBtn.setEnabled(false);
            deleteBtn.setEnabled(false);
            selectAllCheckBox.setEnabled(false);
        }
    }

    public void deleteClick(View view) {
        // Statuses are read again from the model rather than from the static list, so the button
        // state follows what is stored.
        List<Ebook> categoryEbooks = EbookItemModel.get(getApplicationContext()).getEbookByCategoryId(categoryId);

        boolean isOneEbookDownloaed = false;

        for (int i = 0; i < categoryEbooks.size();i++){
            if (categoryEbooks.get(i).getStatus().equals("downloaded")){
                isOneEbookDownloaed = true;
                break;
            }
        }
        deleteBtn.setEnabled(isOneEbookDownloaed);

        if (!isOneEbookDownloaed)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Warning");

        builder.setMessage("Are you sure you want to delete all ebooks?");

        // Each category's files live in their own folder under the app's files directory.
        String dirPath = getFilesDir().getAbsolutePath()+"/Ebooks/"+category;

        builder.setPositiveButton(R.string.ok_txt, (dialog, which) -> {

            File Dir = new File(dirPath);
            try {
                // If deleteDirectory throws, the statuses are left unchanged and the list is not
                // rebuilt, but the dialog is still dismissed.
                FileUtils.deleteDirectory(Dir);

                for (int i = 0; i < categoryEbooks.size(); i++){
                    Ebook ebook = categoryEbooks.get(i);
                    if (ebook.getStatus().equals("downloaded")){
                        ebook.setStatus("none");
                        EbookItemModel.get(getApplicationContext()).updateEbookItem(category, ebook);
                    }
                }

                // The static list is replaced, so a new adapter is built and both listeners are
                // attached again instead of reusing the old one.
                ebooks = EbookItemModel.get(getApplicationContext()).getEbookByCategoryId(categoryId);
                availableEbookAdapter = new AvailableEbookAdapter(ebooks, category, this);
                availableEbookAdapter.setmOnDownloadingEbook(this);
                availableEbookAdapter.setmOnDeleteEbook(this);
                listEbooks.setAdapter(availableEbookAdapter);
                manageSelectAllCheckBox();
            } catch (IOException e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        });

        builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    @Override
    public void doneDownload(boolean begin) {
        // Only false, the end of a download, restores the controls; the download button comes back
        // through manageSelectAllCheckBox.
        if (!begin){

            selectAllCheckBox.setEnabled(true);
            deleteBtn.setEnabled(true);
            manageSelectAllCheckBox();
            isDownloadingEbook = false;
        }
    }

    @Override
    public void onBackPressed() {
        // While a download is in progress, back presses are swallowed.
        if (!isDownloadingEbook){
            super.onBackPressed();
        }
    }

    @Override
    public void onDelete(Ebook ebook) {
        downloadBtn.setEnabled(true);
        selectAllCheckBox.setEnabled(true);
        manageSelectAllCheckBox();
    }

    private void manageSelectAllCheckBox(){
        int freeEbook = 0, downloadedEbook = 0;

        for (int i = 0; i < ebooks.size(); i++){
            Ebook ebook = ebooks.get(i);
            // Ebooks with zero pages are counted as free and left out of the total that must be
            // downloaded.
            if (ebook.getPages() == 0)
                freeEbook +=1;
            if (ebook.getStatus().equals("downloaded"))
                downloadedEbook +=1;
        }

        if (ebooks.size() == 0 || downloadedEbook == 0){
            selectAllCheckBox.setEnabled(true);
            downloadBtn.setEnabled(true);
            deleteBtn.setEnabled(false);
        }else{
            // Example: with 5 ebooks, 2 of them free and 3 downloaded, 3 equals 5 minus 2, so
            // nothing is left to fetch and select-all and download are disabled; this branch
            // leaves deleteBtn as it was.
            if (downloadedEbook == ebooks.size() - freeEbook){
                selectAllCheckBox.setEnabled(false);
                selectAllCheckBox.setChecked(false);
                downloadBtn.setEnabled(false);
            }else {
                selectAllCheckBox.setEnabled(true);
                downloadBtn.setEnabled(true);
            }

        }

    }
}
