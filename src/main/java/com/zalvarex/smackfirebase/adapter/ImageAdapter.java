/*
 * Shows a grid of e-books and holds the state that its holders share while downloading, deleting
 * or sharing. That state is the book list, an application context, the app's internal files
 * directory, the storage repository and one download dialog. The dialog is built once in the
 * constructor and reused for every download. Holders reach into these public fields directly.
 * After a book's stored record changes, refreshByPersistID redraws only that book's tile.
 */
package com.zalvarex.smackfirebase.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.model.FirebaseGradeEbook;
import com.zalvarex.smackfirebase.persistence.RoomStorageRepository;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {

    private static final String TAG = "ImageAdapter";
    /**
     * The caller's list is kept as is, so inserts here also change the list the caller passed in.
     */
    List<FirebaseGradeEbook> mFirebaseGradeEbooks;
    private final Context mContext;

    public TextView messageTxt;
    public TextView percentTxt;

    public ProgressBar downloadBar;
    public Dialog downloadDialog;

    public String downloadLocation;

    Activity mActivity;

    public RoomStorageRepository mRoomStorageRepository;

    public ImageAdapter(Activity activity, List<FirebaseGradeEbook> firebaseGradeEbooks,RoomStorageRepository roomStorageRepository) {
        this.mActivity = activity;
        this.mRoomStorageRepository = roomStorageRepository;
        // The application context goes to holders for image loading and file URIs; the activity
        // itself is kept for dialogs and starting screens.
        this.mContext = mActivity.getApplicationContext();
        this.mFirebaseGradeEbooks = firebaseGradeEbooks;
        // Root for all books, which are stored as <root>/<grade>/<name>.pdf.
        this.downloadLocation = this.mActivity.getFilesDir().getAbsolutePath();

        downloadDialog = new Dialog(this.mActivity);
        downloadDialog.setContentView(R.layout.download_diag);
        // Not cancelable, so back and outside taps leave it open; the holder's download callbacks
        // dismiss it.
        downloadDialog.setCancelable(false);
        TextView txt = downloadDialog.findViewById(R.id.titleTxt);
        messageTxt = downloadDialog.findViewById(R.id.messageTxt);
        percentTxt = downloadDialog.findViewById(R.id.percentTxt);
        txt.setText("Downloading");
        downloadBar = downloadDialog.findViewById(R.id.downloadProgress);

        // The range 0 to 100 matches the whole percentage the holder computes from byte counts.
        downloadBar.setMax(100);
        downloadBar.setProgress(0);
    }

    public void insertGradeEbook(FirebaseGradeEbook crdpEbook) {
        mFirebaseGradeEbooks.add(crdpEbook);
        notifyItemInserted(mFirebaseGradeEbooks.size()-1);
    }

    public void insertAllGradeEbook(List<FirebaseGradeEbook> crdpEbooks) {
        for (FirebaseGradeEbook crdpEbook : crdpEbooks) {
            insertGradeEbook(crdpEbook);
        }
    }

    public void refreshByPersistID(int id) {
        for (int i=0;i<this.mFirebaseGradeEbooks.size();i++) {
            FirebaseGradeEbook crdpEbook = this.mFirebaseGradeEbooks.get(i);
            // Stops at the first matching book, so only that row is redrawn; if no book has the
            // id, nothing changes.
            if (id == crdpEbook.getPersistID()) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.ebook_grid_item,parent,false);
        return new ImageHolder(view,mContext,this);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        holder.bind(mFirebaseGradeEbooks.get(position));
    }

    @Override
    public int getItemCount() {
        return mFirebaseGradeEbooks.size();
    }
}
