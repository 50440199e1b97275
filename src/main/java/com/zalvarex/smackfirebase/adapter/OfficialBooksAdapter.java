/*
 * Lists the official ebooks and lets the user download, open or delete each one as a PDF under the
 * app's files directory. Tapping a row that is not downloaded asks for confirmation and then goes
 * through onDownload on this same adapter, which checks the blocked and licensed flags or asks for
 * a phone number to match against the licenses lists. A download runs through DownloadFile with
 * this adapter as its event listener. Its progress and result are shown in the shared
 * mProgressDialog, and the new status is saved in LocalStorage. Tapping a downloaded row opens the
 * file in EbookPdfViewActivty, and its delete button removes the file.
 */
package com.zalvarex.smackfirebase.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.listeners.EbookEvent;
import com.zalvarex.smackfirebase.listeners.OnDownloadEventListener;
import com.zalvarex.smackfirebase.model.License;
import com.zalvarex.smackfirebase.model.OfficialBookModel;
import com.zalvarex.smackfirebase.persistence.LocalStorage;
import com.zalvarex.smackfirebase.ui.EbookPdfViewActivty;
import com.zalvarex.smackfirebase.utils.DownloadFile;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.util.List;

public class OfficialBooksAdapter extends RecyclerView.Adapter<OfficialBooksAdapter.ViewHolder>
        implements OnDownloadEventListener, EbookEvent {


    private static final String TAG = "OfficialAdapter" ;
    List<OfficialBookModel> mEbooks;
    Activity mActivity;
    private ProgressDialog mProgressDialog;
    /**
     * Set by canBeLicensed when the phone matched an authorized license that still had device
     * slots; in that case onDownload skips the Firebase authorized write and starts the download
     * directly.
     */
    private boolean hasMoreThanOneLicense = false;
    // list of the authorized licenses
    public List<License> licenses;
    // list of the available licenses
    public List<License> availableLicenses;
    /**
     * Both flags are set from outside this class; onDownload checks blocked first, then licensed,
     * and only when both are false shows the phone dialog.
     */
    public boolean licensed = false, blocked = false;
    /**
     * Points at this adapter, so a confirmed download click ends up in this class's own
     * onDownload.
     */
    EbookEvent mEbookEvent;
    LocalStorage localStorage;
    /**
     * Name of the book most recently passed to startDownloading; used for the saved status and the
     * error toast.
     */
    String currentBook;
    /**
     * Row index saved when the user confirms a download; onDownloadFinished marks this row, not
     * the callback's position argument. Example: confirming row 3 makes row 3 show DOWNLOADED when
     * the download finishes.
     */
    int currentDownlodingBookIndex;


    /**
     * Keeps the caller's list reference, so status changes made here are seen on the caller's
     * OfficialBookModel objects.
     */
    public OfficialBooksAdapter(Activity activity, List<OfficialBookModel> mEbooks) {
        this.mEbooks = mEbooks;
        this.mActivity = activity;
        mEbookEvent = (this);
        localStorage = new LocalStorage(mActivity);
    }

    /**
     * Removes a downloaded book's PDF and resets its status to NOT DOWNLOADED, both in
     * LocalStorage and on the model, then redraws the list.
     */
    public void deleteEbook(OfficialBookModel ebook) {

        Log.d(TAG, "Removing ebook : " + ebook.getName());
        // Build the file path
        String sdCard = mActivity.getFilesDir().getAbsolutePath();
        // Same layout as the path built for opening a book. Example: grade "G9", category "Math",
        // name "Algebra" gives <filesDir>/G9/official books/Math/Algebra.pdf.
        String path = sdCard + "/" +
                ebook.getGrade() +
                "/official books/" +
                ebook.getCategory() +
                "/" + ebook.getName() +
                ".pdf";

        final File file = new File(path);

        if (file.exists()) {
            new AlertDialog.Builder(mActivity)
                    .setTitle("Warning!")
                    .setCancelable(false)
                    .setMessage("Are you sure you to delete this book?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // The status is reset only when delete returns true; on failure the
                            // row keeps its DOWNLOADED state and a toast is shown.
                            if (file.delete()) {
                                localStorage.saveBookIsDownloaded(ebook.getName(), "NOT DOWNLOADED");
                                ebook.setStatus("NOT DOWNLOADED");
                                notifyDataSetChanged();

                            } else {
                                Toast.makeText(mActivity, "Failed!", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

        } else {
            // No file on disk, so the stored status is corrected at once without asking the user.
            localStorage.saveBookIsDownloaded(ebook.getName(), "NOT DOWNLOADED");
            ebook.setStatus("NOT DOWNLOADED");
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Defines the layout of each row
        // inflate the layout from resource
        // the false indicate that we don't want to attach this layout to its root
        LayoutInflater inflater = LayoutInflater
                .from(viewGroup.getContext());
        // Passing the parent gives the row its layout params; RecyclerView attaches the view
        // itself, so attachToRoot stays false.
        View view = inflater.inflate(R.layout.list_ebook_official_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // get the current ebook to load its data
        final int position = i;
        final OfficialBookModel ebook = mEbooks.get(i);
        // Sets the name, status and delete button for this row before the click listener is
        // attached.
        viewHolder.bind(ebook, this);

        // if user clicks on any item in the course page
        viewHolder.listEbookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d(TAG, "Showing Ebook : " + ebook.getName());

                // Exact string match: any other status value, including DOWNLOADED, takes the open
                // branch.
                if (ebook.getStatus().equals("NOT DOWNLOADED")) {

                    // ask the user to confirm the download
                    new AlertDialog.Builder(mActivity)
                            .setTitle("Download")
                            .setMessage("Are you sure you want to download " + ebook.getName() + "?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Saved before onDownload so the finish callback knows which
                                    // row to update.
                                    currentDownlodingBookIndex = position;
                                    mEbookEvent.onDownload(ebook);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(android.R.string.no, null)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                } else {

                    // Rebuilds the same path used by deleteEbook; the PDF viewer gets the path and
                    // the book name as extras.
                    String sdCard = mActivity.getFilesDir().getAbsolutePath();
                    // open the ebook cus it is already downloaded
                    String path = sdCard + "/" +
                            ebook.getGrade() +
                            "/official books/" +
                            ebook.getCategory() +
                            "/" + ebook.getName() +
                            ".pdf";

                    String name = ebook.getName();

                    Intent intent = new Intent(mActivity, EbookPdfViewActivty.class);
                    intent.putExtra("path", path);
                    intent.putExtra("name", name);
                    mActivity.startActivity(intent);

                }
            }
        });

    }

    /**
     * Records the book name and starts a DownloadFile into the "official books" folder for the
     * book's grade and category. The listener and position are assigned through the class name, so
     * they are shared by every DownloadFile, and the latest call replaces the listener.
     */
    private void startDownloading(OfficialBookModel book) {

        currentBook = book.getName();
        String fileName = currentBook + ".pdf";
        String url = book.getUrl();

        DownloadFile downloadFile = new DownloadFile(mActivity, "official books", book.getGrade(), book.getCategory(), fileName);
        // set this as a listener of the download event
        DownloadFile.onDownloadEventListener = this;
        // Always 0; the callbacks in this class ignore their position argument and use
        // currentDownlodingBookIndex.
        DownloadFile.position = 0;
        downloadFile.execute(url);

    }

    @Override
    public int getItemCount() {
        return mEbooks.size();
    }

    @Override
    public long getItemId(int i) {
        // The item id is just the adapter position.
        return i;
    }

    @Override
    public void onStartDownload(int position) {
        Log.d(TAG, "Download started");
    }

    @Override
    public void onDownloadProgress(int position, int progress) {
        // Progress is expected in 0..100 to match setMax(100); each onDownload path calls
        // showDialog before startDownloading, so mProgressDialog exists here.
        mProgressDialog.setProgress(progress);
    }

    @Override
    public void onDownloadFinished(int position) {

        Log.d(TAG, "Download finished ... ");

        // download completed, change view
        mEbooks.get(currentDownlodingBookIndex).setStatus("DOWNLOADED");
        // Redraws the whole list so the row now shows DOWNLOADED and its delete button.
        notifyDataSetChanged();
        // save new updates
        localStorage.saveBookIsDownloaded(currentBook, "DOWNLOADED");

        // Resets the bar before closing so a reused dialog would not start at the old value.
        mProgressDialog.setProgress(0);
        mProgressDialog.cancel();

    }

    @Override
    public void onDownloadError(int position, String message) {
        Log.d(TAG, "Error downloading file ... ");
        // May come from the stall timer's thread, so the user is told on the UI thread.
        mActivity.runOnUiThread(() -> {
            // The progress dialog is also closed on error, because it cannot be cancelled by the
            // user.
            mProgressDialog.setProgress(0);
            mProgressDialog.cancel();
            Toast.makeText(mActivity, "Failed to download " + currentBook + "!", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Creates a new horizontal 0..100 progress dialog each time, replacing the field; it is not
     * cancelable, so it closes only in onDownloadFinished or onDownloadError.
     */
    private void showDialog(String bookName) {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setMessage("Downloading … " + bookName);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Has three outcomes: a blocked notice, a direct download when licensed, or a phone dialog
     * whose input is checked by canBeLicensed before any download.
     */
    @Override
    public void onDownload(OfficialBookModel ebook) {
        /*
            This methods do the download operation
            First it will verify if the user has been blocked
            then check if the user has valid licencse and can be authenticated
        */

        if (blocked) {

            // tell the user the account is blocked
            new AlertDialog.Builder(mActivity)
                    .setTitle("Blocked")
                    .setMessage("Your account is blocked from viewing this content!")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

        } else if (licensed) {
            // start the download
            showDialog(ebook.getName());
            startDownloading(ebook);

        } else {    // Licence wasn't verified as valid and not null

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            // Custom layout that holds the phone field and the OK button read below.
            final View customView = mActivity.getLayoutInflater().inflate(R.layout.copoun_dialog, null);
            builder.setView(customView);

            Button okButton = customView.findViewById(R.id.okBtn);
            EditText phoneTxt = customView.findViewById(R.id.phoneTxt);

            final AlertDialog dialog = builder.create();

            // The dialog cannot be cancelled; it closes only when OK is pressed with input of a
            // valid length.
            dialog.setCancelable(false);
            dialog.show();

            okButton.setOnClickListener((View v) -> {

                String phoneNumber = phoneTxt.getText().toString();

                // Checks length only: empty input gets one error, any length other than 8 gets
                // another, and the dialog stays open for both.
                if (phoneNumber.length() == 0) {
                    phoneTxt.setError("Can't be empty!");

                } else if (phoneNumber.length() != 8) {
                    phoneTxt.setError("Must be 8 digits exactly!");

                } else {
                    // input has a valid format
                    // check if there is any available licence
                    // do the download
                    if (canBeLicensed(phoneNumber)) {

                        // The phone matched only an available license, so
                        // licenses/<userId>/authorized is set to true and the download starts once
                        // that write succeeds. The phone is written separately, without waiting
                        // for it.
                        if (!hasMoreThanOneLicense) {

                            FirebaseDatabase.getInstance()
                                    .getReference()
                                    .child("licenses")
                                    .child(localStorage.loadUserId())
                                    .child("authorized")
                                    .setValue(true)
                                    .addOnSuccessListener(aVoid -> {
                                        showDialog(ebook.getName());
                                        startDownloading(ebook);
                                    });

                            FirebaseDatabase.getInstance()
                                    .getReference()
                                    .child("licenses")
                                    .child(localStorage.loadUserId())
                                    .child("phone")
                                    .setValue(phoneNumber);

                        } else {
                            // Matched an authorized license; canBeLicensed has already written its
                            // raised device count.
                            showDialog(ebook.getName());
                            startDownloading(ebook);
                        }

                    } else {

                        // tell the user the phone number isn't licensed
                        new AlertDialog.Builder(mActivity)
                                .setTitle("Failure")
                                .setMessage("You are not licensed to view " + ebook.getName() + "!")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(android.R.string.no, null)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                    // close the dialog
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * The first authorized entry whose phone matches decides the result. It passes if its device
     * count is below the current available entry's count, and the count is then raised in
     * Firebase; otherwise it fails. That comparison uses the first available entry, because the
     * inner loop runs on the first pass. Example: authorized devices 1 and available devices 2
     * writes 2 and returns true; 2 and 2 returns false. With no authorized match, the phone must
     * equal an available entry's phone. An empty availableLicenses gives false.
     */
    private boolean canBeLicensed(String phoneNumber) {
        // availableLicenses and licenses must be assigned before this runs, since both are read
        // here with no null check.
        Log.d(TAG, "Phones size : " + availableLicenses.size());
        // Reset on each call so an earlier result cannot carry over to this phone.
        hasMoreThanOneLicense = false;
        // runs through the list of all available licenses in DB
        for (License l : availableLicenses) {
            Log.d(TAG, "Phone " + l.getPhone() + " = " + phoneNumber);
            // compares the input phone to available ones
            // if it is then we return true else the phone number is not available
            for (License licensed : licenses) {
                Log.d(TAG, "Auth Phone " + licensed.getPhone() + " = " + phoneNumber);
                Log.d(TAG, "Authorized Licences no. = " + licensed.getDevices());
                Log.d(TAG, "Available Licences no. = " + l.getDevices());

                if (phoneNumber.equals(licensed.getPhone())) {
                    // user is licenced , check for device no.
                    if (licensed.getDevices() < l.getDevices()) {
                        // last check here we authorize the login
                        hasMoreThanOneLicense = true;
                        // Writes under the authorized entry's uid, using the count held in memory
                        // plus one; the local License object is not changed.
                        FirebaseDatabase.getInstance().getReference().child("licenses").child(licensed.getUid())
                                .child("devices")
                                .setValue(licensed.getDevices() + 1);
                        return true;
                    } else {
                        return false;
                    }

                }
            }


            // Reached only when no authorized entry matched, for this available entry.
            if (phoneNumber.equals(l.getPhone())) {
                return true;
            }
        }

        // No authorized or available entry matched the phone.
        return false;
    }

    /*
        ViewHolder for each ebook row
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        // Listview element
        TextView ebookName;
        TextView statusTxt;
        RelativeLayout listEbookLayout;
        ImageButton deleteOfficialBtn;

        /**
         * Looks up the row's views once; bind reuses them each time the holder is recycled.
         */
        public ViewHolder(View itemView) {
            // get the instance
            super(itemView);
            ebookName = itemView.findViewById(R.id.ebookName);
            statusTxt = itemView.findViewById(R.id.statusTxt);
            listEbookLayout = itemView.findViewById(R.id.listEbookLayout);
            deleteOfficialBtn = itemView.findViewById(R.id.deleteOfficialBtn);
        }

        /**
         * The delete button shows only for the exact status DOWNLOADED. Its listener is set again
         * on every bind, so a recycled row deletes the book it now shows.
         */
        public void bind(OfficialBookModel ebook, OfficialBooksAdapter adapter) {
            // Adds the text to each ebook
            ebookName.setText(ebook.getName());

            // get the status of the ebook
            String status = ebook.getStatus();
            statusTxt.setText(status);

            if (status.equals("DOWNLOADED")) {
                deleteOfficialBtn.setVisibility(View.VISIBLE);
            } else {
                deleteOfficialBtn.setVisibility(View.GONE);
            }

            deleteOfficialBtn.setOnClickListener((View v) -> {
                        adapter.deleteEbook(ebook);
            });
        }
    }


}
