/*
 * Drives a RecyclerView list of exam items for one grade and downloads the selected ones as PDFs
 * into the app's internal files directory. Rows are built by ChooseExamHolder, which reads each
 * ExamItem's status and flags. The download listeners write those flags and the progress back into
 * the item and refresh its row by the position stored on the item. Start and update events pass
 * through the adapter, which is its own ExamEvent, to mFragmentExamEvent, while checkbox clicks
 * and finished downloads go to the OnDownloadingExam listener.
 */
package com.zalvarex.smackfirebase.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.listeners.ExamEvent;
import com.zalvarex.smackfirebase.model.ExamItem;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChooseExamAdapter extends RecyclerView.Adapter<ChooseExamHolder> implements ExamEvent {

    private static final String TAG = "ChooseExamAdapter";
    /**
     * Receives the events relayed by onUpdate and onStartDownload, and must be set before a
     * download starts or a row is updated.
     */
    public ExamEvent mFragmentExamEvent;
    public ChooseExamHolder mChooseExamHolder;
    public ExamEvent mExamEvent;
    public int firebaseExamItemsCount;
    List<ExamItem> mExamItems;
    Activity mActivity;
    boolean doStartDownload = false;
    String mLang = "";
    String mGrade;
    /**
     * Zero when no batch insert is pending; insertAllExamItems sets it and insertExamItem resets
     * it after sorting.
     */
    int count = 0;
    /**
     * Receives checkbox clicks from the holders and the end of each download, whether it succeeded
     * or failed.
     */
    private OnDownloadingExam mOnDownloadingExam;

    public interface OnDownloadingExam {
        void onExamCheckBoxClicked(boolean isSelected);

        void doneDownload(boolean downloaded, ExamItem currentItem);
    }

    /**
     * The list is kept by reference, so inserts and removals here also change the caller's list.
     */
    public ChooseExamAdapter(Activity activity, String grade, List<ExamItem> examItems) {
        this.mActivity = activity;
        this.mExamItems = examItems;
        this.mGrade = grade;
        this.mExamEvent = this;

    }

    public OnDownloadingExam getmOnDownloadingExam() {
        return mOnDownloadingExam;
    }

    public void setmOnDownloadingExam(OnDownloadingExam onDownloadingExam) {
        this.mOnDownloadingExam = onDownloadingExam;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    @NonNull
    @Override
    public ChooseExamHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.available_exams_item, parent, false);
        this.mChooseExamHolder = new ChooseExamHolder(view, this, mLang);
        return mChooseExamHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseExamHolder holder, int position) {
        ExamItem currentExam = mExamItems.get(position);
        holder.bindExamItem(mActivity, currentExam, this);
    }

    @Override
    public int getItemCount() {
        return mExamItems.size();
    }


    /**
     * A lone call outside insertAllExamItems appends at the end without sorting, since count is
     * then 0 and a list that was just added to never has size 0.
     */
    public void insertExamItem(ExamItem currentExam) {
        mExamItems.add(currentExam);
        notifyItemInserted(mExamItems.size() - 1);
        // count holds the list size that insertAllExamItems will reach. The list is sorted once
        // the list size reaches it, and the list is told that its rows moved.
        if (mExamItems.size() == count) {
            Collections.sort(mExamItems, new SessionSorter());
            count = 0;
            notifyDataSetChanged();
        }
    }

    /**
     * count is set before inserting so that the last insertExamItem call triggers the sort. An
     * empty batch leaves count at the current size, which no insert reaches.
     */
    public void insertAllExamItems(List<ExamItem> items) {
        count = mExamItems.size() + items.size();
        for (ExamItem item : items) {
            insertExamItem(item);
        }
    }

    public void refresh() {
        for (int i = 0; i < mExamItems.size(); i++) {
            notifyItemChanged(i);
        }
    }

    public void removeExamItem(int position) {
        mExamItems.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Items whose page count is "0" keep their selection, like the holder, which disables their
     * checkbox; every row is still refreshed.
     */
    public void setAll_checked(boolean checked_value) {
        for (int i = 0; i < mExamItems.size(); i++) {
            ExamItem e = mExamItems.get(i);

            if (!e.getNumOfPages().equals("0"))
                e.setSelected(checked_value);

            notifyItemChanged(i);
        }
    }

    /**
     * Items already marked DOWNLOADED are skipped even if they are still selected. Each picked
     * item records its current index for the download listeners, so that index holds only while
     * the list keeps this order.
     */
    public List<ExamItem> getSelectedExams() {
        List<ExamItem> exams_to_download = new ArrayList<>();

        for (int i = 0; i < mExamItems.size(); i++) {
            ExamItem e = mExamItems.get(i);
            if (e.getSelected() && !e.getStatus().equals("DOWNLOADED")) {
                e.setPosition(i);
                exams_to_download.add(e);
            }
        }
        Log.d(TAG, "selected exams size : " + exams_to_download.size());
        return exams_to_download;
    }

    /**
     * Counts all items minus those whose page count is the string "0", so five items with two at
     * "0" give 3; download status is not considered.
     */
    public int getDownloadableExamsCount() {
        int downloadable_items_count = mExamItems.size();

        for (ExamItem e : mExamItems) {
            if (e.getNumOfPages().equals("0"))
                downloadable_items_count--;
        }

        return downloadable_items_count;
    }

    public int getDownloadedExamsCount() {
        return getDownloadedExams().size();
    }

    public List<ExamItem> getDownloadedExams() {
        List<ExamItem> downloadedExams = new ArrayList<>();

        for (int i = 0; i < mExamItems.size(); i++) {
            ExamItem e = mExamItems.get(i);
            if (e.getStatus().equals("DOWNLOADED")) {
                e.setPosition(i);
                downloadedExams.add(e);
            }
        }
        return downloadedExams;
    }

    public boolean getDoStartDownload() {
        return doStartDownload;
    }

    public void setDoStartDownload(boolean doStartDownload) {
        this.doStartDownload = doStartDownload;
    }

    /**
     * Saves the item's link as <year>.pdf in the directory that getDownloadDirectory builds from
     * exam_name and session. Every listener refreshes the row at the item's stored position, so
     * that position must already be set.
     */
    public void downloadExam(String exam_name, String session, ExamItem currentExam) {

        PRDownloader.download(currentExam.getLink(), getDownloadDirectory(exam_name,session),
                        currentExam.getYear() + ".pdf")
                .build().setOnStartOrResumeListener(
                        () -> {
                            Log.d(TAG, "Starting download ...");
                            mExamEvent.onStartDownload(currentExam);
                            currentExam.setDownloadStart(true);
                            notifyItemChanged(currentExam.getPosition());
                        })
                .setOnPauseListener(() -> {
                })
                .setOnCancelListener(() -> {

                })
                .setOnProgressListener(progress -> {
                    // Percentage of the bytes received, rounded: 512 of 2048 bytes gives 0.25 ×
                    // 100 = 25.
                    int prg = Math.round((Float.parseFloat("" + progress.currentBytes) / Float.parseFloat("" +
                            progress.totalBytes)) * 100.0f);
                    currentExam.setDownloadProgress(true);
                    currentExam.setProgress(prg);
                    notifyItemChanged(currentExam.getPosition());
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Log.d(TAG, "Download complete ... ");
                        currentExam.setDownloadFinished(true);
                        currentExam.setDownloadStart(false);
                        currentExam.setDownloadProgress(false);
                        currentExam.setStatus("DOWNLOADED");

                        setDoStartDownload(false);
                        // The listener gets the same arguments as on error, so only the item's
                        // status, which becomes DOWNLOADED only here, tells success from failure.
                        mOnDownloadingExam.doneDownload(false, currentExam);
                        notifyItemChanged(currentExam.getPosition());
                    }


                    @Override
                    public void onError(com.downloader.Error error) {
                        Log.d(TAG, "Error ... " + error.getResponseCode());
                        // A response code of 0 is logged as a connection problem. On any error the
                        // item keeps its status, its download flags are cleared, the user is told
                        // and the listener goes on to the next selected exam.
                        if (error.getResponseCode() == 0) {
                            Log.d(TAG, "Please check your internet connection!");
                        }
                        currentExam.setDownloadStart(false);
                        currentExam.setDownloadProgress(false);
                        currentExam.setDownloadFinished(false);
                        setDoStartDownload(false);
                        Toast.makeText(mActivity, "Downloading " + currentExam.getYear() + " failed!", Toast.LENGTH_SHORT).show();
                        mOnDownloadingExam.doneDownload(false, currentExam);
                        notifyItemChanged(currentExam.getPosition());
                    }
                });
    }

    /**
     * Builds <filesDir>/<grade>[<lang>]/<exam>/<session>, creates it if missing, and returns null
     * if it can't be created. A name containing "Frn" loses its last three characters, so
     * "mathFrn" with grade "12" and session "s1" gives filesDir/12<mLang>/math/s1, while "history"
     * gives filesDir/12/history/s1.
     */
    private String getDownloadDirectory(String examName, String session) {

        String internalAbsolutePath = getmActivity().getFilesDir().getAbsolutePath();

        if(examName.contains("Frn")) {
            examName = examName.substring(0, examName.length() - 3);
        }

        String dirPath;
        if (isExamArabic(examName))
            dirPath = internalAbsolutePath + "/" + mGrade  + "/" + examName + "/" + session;
        else
            dirPath = internalAbsolutePath + "/" + mGrade + mLang + "/" + examName + "/" + session;

        File dir = new File(dirPath);
        Log.d(TAG, "Downloading to " + internalAbsolutePath + "/" + mGrade + mLang + "/" + examName + "/" + session);

        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }

        return dir.getAbsolutePath();
    }

    /**
     * This is a substring match, so any name containing one of these words counts. The holder
     * repeats this check, and the two must agree for deletes to find the downloaded file.
     */
    private boolean isExamArabic(String examName) {
        return examName.contains("arabic") ||
                examName.contains("civics") ||
                examName.contains("geography") ||
                examName.contains("history") ||
                examName.contains("philosophy") ||
                examName.contains("sociology");
    }


    /**
     * Refreshes only the first row with the same persist ID and then forwards the event; if no row
     * matches, nothing is refreshed or forwarded.
     */
    @Override
    public void onUpdate(ExamItem currentExam) {
        for (int i = 0; i < mExamItems.size(); i++) {
            ExamItem e = mExamItems.get(i);

            if (e.getPersistID() == currentExam.getPersistID()) {
                notifyItemChanged(i);
                mFragmentExamEvent.onUpdate(currentExam);
                return;
            }
        }
    }

    @Override
    public void onStartDownload(ExamItem currentExam) {
        mFragmentExamEvent.onStartDownload(currentExam);
    }

    /**
     * Orders items by year, parsed as an int, oldest first, so "2019" sorts before "2021". A year
     * that isn't an integer makes Integer.parseInt throw NumberFormatException out of
     * insertExamItem.
     */
    public static class SessionSorter implements Comparator<ExamItem> {
        @Override
        public int compare(final ExamItem o1, final ExamItem o2) {
            return Integer.compare(Integer.parseInt(o1.getYear()), Integer.parseInt(o2.getYear()));
        }
    }
}
