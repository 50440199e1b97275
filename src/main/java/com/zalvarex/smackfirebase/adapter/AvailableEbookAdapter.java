/*
 * Lists the books of one category with checkboxes, downloads the ticked ones one after another,
 * and deletes downloaded files. beginDownload snapshots the selection into selectedBufferEbooks,
 * and startDownloading hands the head of that queue to a DownloadFile task. The task reports back
 * through the OnDownloadEventListener methods implemented here, using the list position saved on
 * each Ebook. onDownloadFinished drops the head and starts the next, so one task runs at a time,
 * and OnDownloadingEbook learns after each book whether more follow. Row state (status, progress,
 * start flag, selection) lives on the Ebook objects, and every change rebinds the whole list.
 */
package com.zalvarex.smackfirebase.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.listeners.OnDownloadEventListener;
import com.zalvarex.smackfirebase.model.Ebook;
import com.zalvarex.smackfirebase.model.EbookItemModel;
import com.zalvarex.smackfirebase.utils.DownloadFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AvailableEbookAdapter extends RecyclerView.Adapter<AvailableEbookAdapter.ViewHolder> implements OnDownloadEventListener {

    private static final String TAG = "AvailableAdapter";
    /**
     * ebooks is the caller's list, used by reference. selectedBufferEbooks is the download queue
     * whose head is the book in progress; it stays null until beginDownload runs.
     */
    List<Ebook> ebooks, selectedBufferEbooks;
    Activity mActivity;
    /**
     * Names both the storage subfolder of the book files and the key given to
     * EbookItemModel.updateEbookItem.
     */
    private String category;
    /**
     * Told after a deleted file's new status has been saved.
     */
    private OnDeleteEbook mOnDeleteEbook;
    /**
     * Told after each finished or failed download whether the run continues.
     */
    private OnDownloadingEbook mOnDownloadingEbook;

    public OnDownloadingEbook getmOnDownloadingEbook() {
        return mOnDownloadingEbook;
    }

    public void setmOnDownloadingEbook(OnDownloadingEbook mOnDownloadingEbook) {
        this.mOnDownloadingEbook = mOnDownloadingEbook;
    }

    public OnDeleteEbook getmOnDeleteEbook() {
        return mOnDeleteEbook;
    }

    public void setmOnDeleteEbook(OnDeleteEbook mOnDeleteEbook) {
        this.mOnDeleteEbook = mOnDeleteEbook;
    }

    public AvailableEbookAdapter(List<Ebook> ebooks, String category, Activity mActivity){
        this.ebooks = ebooks;
        this.mActivity = mActivity;
        this.category = category;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox available;
        TextView availableTxt, ebookFileSizeTxt;
        View spacer;
        ProgressBar downloadingPBar;
        AppCompatImageButton cancelDownload;
        public ViewHolder(View itemView) {
            super(itemView);
            spacer = itemView.findViewById(R.id.spacer);
            available = itemView.findViewById(R.id.ebookCheckBox);
            availableTxt = itemView.findViewById(R.id.availableTxt);
            ebookFileSizeTxt = itemView.findViewById(R.id.ebookFileSizeTxt);
            downloadingPBar = itemView.findViewById(R.id.downloadingPbar);
            cancelDownload = itemView.findViewById(R.id.cancelDownload);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.available_ebooks_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        Ebook ebook = ebooks.get(position);

        viewHolder.available.setText(ebook.getName());
        // Every view is first reset to the available look because holders are recycled; the
        // branches below only override parts of it.
        viewHolder.available.setEnabled(true);
        viewHolder.available.setChecked(ebook.getSelected());

        viewHolder.availableTxt.setText(R.string.available_txt);
        viewHolder.ebookFileSizeTxt.setText(ebook.getSize());
        viewHolder.availableTxt.setTextColor(mActivity.getResources().getColor(R.color.downloaded));
        viewHolder.spacer.setVisibility(View.GONE);
        viewHolder.downloadingPBar.setVisibility(View.GONE);
        viewHolder.cancelDownload.setVisibility(View.GONE);
        // Checked in order: zero pages means not available whatever the status, then downloaded,
        // then downloading. A book with pages that is neither downloaded nor started keeps the
        // defaults.
        if (ebook.getPages() == 0) {
            viewHolder.availableTxt.setTextColor(mActivity.getResources().getColor(R.color.update));
            viewHolder.availableTxt.setText(R.string.not_available_txt);
            viewHolder.available.setEnabled(false);
            viewHolder.downloadingPBar.setVisibility(View.GONE);
            viewHolder.cancelDownload.setVisibility(View.GONE);
            viewHolder.spacer.setVisibility(View.GONE);
        } else if (ebook.getStatus().equals("downloaded")) {
            // Clears the flag on the model as well as the view, so a downloaded book never shows
            // as ticked.
            ebook.setSelected(false);
            viewHolder.available.setChecked(false);
            viewHolder.availableTxt.setTextColor(mActivity.getResources().getColor(R.color.downloaded));
            viewHolder.availableTxt.setText(R.string.downloaded);
            viewHolder.available.setEnabled(false);
            viewHolder.downloadingPBar.setVisibility(View.GONE);
            // For downloaded rows the cancelDownload button acts as the delete button, and its
            // handler is set below.
            viewHolder.cancelDownload.setVisibility(View.VISIBLE);
            viewHolder.spacer.setVisibility(View.VISIBLE);
        } else if (ebook.isDownloadStart()) {
            viewHolder.available.setEnabled(false);
            viewHolder.availableTxt.setText(R.string.downloading);
            viewHolder.downloadingPBar.setVisibility(View.VISIBLE);
            viewHolder.cancelDownload.setVisibility(View.GONE);
            viewHolder.spacer.setVisibility(View.VISIBLE);
        }

        // Set on every row; progress is 0 except while a book is downloading, since both finish
        // and error reset it.
        viewHolder.downloadingPBar.setProgress(ebook.getProgress());
        // Replaced on each bind so the listener captures this row's ebook rather than the one the
        // holder showed before.
        viewHolder.available.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ebook.setSelected(viewHolder.available.isChecked());

            }
        });
        viewHolder.cancelDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("Warning");
                builder.setMessage("Are you sure you want to delete "+ebook.getName()+" ebook?");
                builder.setPositiveButton(R.string.ok_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: category Math and book Algebra give <files
                        // dir>/Ebooks/Math/Algebra.pdf.
                        String filePath = mActivity.getFilesDir().getAbsolutePath()+"/Ebooks/"+category+"/"+ebook.getName()+".pdf";
                        File f = new File(filePath);
                        // Status, listener and refresh change only when the file delete succeeds
                        // and the model update returns true; otherwise the dialog just closes.
                        if (f.delete()) {
                            ebook.setStatus("none");
                            EbookItemModel ebookItemModel = EbookItemModel.get(mActivity.getApplicationContext());
                            if(ebookItemModel.updateEbookItem(category, ebook)){
                                AvailableEbookAdapter.this.mOnDeleteEbook.onDelete(ebook);
                                AvailableEbookAdapter.this.notifyDataSetChanged();
                            }
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();

            }
        });
    }

    /**
     * Sets the flag on every book that has pages and skips zero-page ones, whose checkbox is
     * disabled. Downloaded books get the flag too, but bind clears it and getSelectedEbooks
     * ignores them.
     */
    public void setAll_checked(boolean all_checked) {
        for (int i = 0; i < ebooks.size(); i++) {
            if (ebooks.get(i).getPages() != 0) {
                ebooks.get(i).setSelected(all_checked);
            }
        }
        AvailableEbookAdapter.this.notifyDataSetChanged();
    }

    /**
     * Does nothing when no book is ticked. Otherwise it starts only the first book, and the rest
     * follow one by one from onDownloadFinished.
     */
    public void beginDownload(){
        selectedBufferEbooks = getSelectedEbooks();

        if(selectedBufferEbooks.size()>0){
            startDownloading();
        }
    }

    @Override
    public void onStartDownload(int position) {
        // The position is the index saved by getSelectedEbooks. Unticking keeps a later
        // beginDownload from queuing the same book again.
        ebooks.get(position).setDownloadStart(true);
        ebooks.get(position).setSelected(false);
        AvailableEbookAdapter.this.notifyDataSetChanged();
    }

    @Override
    public void onDownloadProgress(int position, int progress) {
        // Each progress report rebinds the whole list so the bar moves.
        ebooks.get(position).setProgress(progress);
        AvailableEbookAdapter.this.notifyDataSetChanged();
    }

    @Override
    public void onDownloadFinished(int position) {
        Ebook _ebook = ebooks.get(position);
        // Clears progress and the start flag and then saves the downloaded status, so the row
        // still shows as downloaded once the list is reloaded from the model.
        _ebook.setProgress(0);
        _ebook.setDownloadFinished(true);
        _ebook.setDownloadStart(false);
        _ebook.setStatus("downloaded");
        EbookItemModel.get(mActivity.getApplicationContext()).updateEbookItem(category, _ebook);
        AvailableEbookAdapter.this.notifyDataSetChanged();
        // Example: with three queued, the head is dropped, the next starts and doneDownload(true)
        // runs; with one left, doneDownload(false) ends the run once.
        if (selectedBufferEbooks.size()>1){
            selectedBufferEbooks.remove(0);
            startDownloading();
            mOnDownloadingEbook.doneDownload(true);
        }else{
            mOnDownloadingEbook.doneDownload(false);
        }
    }
    /**
     * Picks books that are ticked and not downloaded, and records each one's index on the book for
     * the download callbacks. Example: ticks at indexes 1 and 4 give a queue of two whose
     * positions are 1 and 4.
     */
    public List<Ebook> getSelectedEbooks(){
        List<Ebook> selected_ebooks = new ArrayList<>();
        for (int i = 0; i<ebooks.size(); i++){
            Ebook e = ebooks.get(i);
            if(e.getSelected() && (!e.getStatus().equals("downloaded"))){
                e.setPosition(i);
                selected_ebooks.add(e);
            }
        }
        return selected_ebooks;
    }
    private void startDownloading(){
        // Always works on the queue head. The file name is the book name plus ".pdf".
        Ebook ebook = selectedBufferEbooks.get(0);
        String filename = ebook.getName()+".pdf";
        String url = ebook.getUrl();
        DownloadFile downloadFile = new DownloadFile(mActivity, category, filename);
        // Listener and position are static fields of DownloadFile, so they are set just before
        // execute and describe the one running task.
        DownloadFile.onDownloadEventListener = AvailableEbookAdapter.this;
        DownloadFile.position = ebook.getPosition();
        downloadFile.execute(url);
    }
    @Override
    public void onDownloadError(int position, String msg) {
        // Posted to the main thread because views and dialogs may only be touched there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The failed book is freed and the run ends; the books still queued stay selected
                // for the next Download.
                ebooks.get(position).setDownloadStart(false);
                ebooks.get(position).setProgress(0);
                AvailableEbookAdapter.this.notifyDataSetChanged();
                mOnDownloadingEbook.doneDownload(false);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
                alertDialog.setTitle("Failure!");
                alertDialog.setMessage("You do not have active internet connection!");
                alertDialog.setPositiveButton(R.string.ok_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return ebooks.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the row index, not the book.
        return position;
    }
    /**
     * true means another queued book has started; false means the run has ended, either after the
     * last book or on an error.
     */
    public interface OnDownloadingEbook {
        public void doneDownload(boolean status);
    }
    public interface OnDeleteEbook {
        public void onDelete(Ebook ebook);
    }
}
