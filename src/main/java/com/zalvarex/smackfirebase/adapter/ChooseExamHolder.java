/*
 * Shows one exam row, made of a checkbox, a status text, a progress bar and a delete button, all
 * set from the bound ExamItem on each bind. Checkbox clicks write the selection into the bound
 * item and report it to the adapter's OnDownloadingExam listener. The delete button removes the
 * PDF from the same path the adapter downloads to. On success it resets the item and sends it
 * through the adapter's onUpdate, which refreshes the row.
 */
package com.zalvarex.smackfirebase.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.model.ExamItem;

import java.io.File;
import java.util.Locale;

class ChooseExamHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "ChooseExamHolder";
    final ChooseExamAdapter mAdapter;
    View spacer;
    CheckBox examCheckBox;
    TextView availableTxt, downloadProgress;
    ProgressBar downloadingPbar;
    AppCompatImageButton cancelDownload;
    private ExamItem mExamItem;
    /**
     * Passed in by the adapter when the holder is created, and used only to build the delete path
     * and a log line.
     */
    private String mLang;


    public ChooseExamHolder(View itemView, final ChooseExamAdapter adapter, String lang) {
        super(itemView);
        mLang = lang;

        this.mAdapter = adapter;

        spacer = itemView.findViewById(R.id.spacer);
        examCheckBox = itemView.findViewById(R.id.examCheckBox);
        availableTxt = itemView.findViewById(R.id.availableTxt);
        downloadProgress = itemView.findViewById(R.id.downloadProgress);
        downloadingPbar = itemView.findViewById(R.id.downloadingPbar);
        cancelDownload = itemView.findViewById(R.id.cancelDownload);

        // Reads mExamItem when clicked, so it acts on whichever item the holder was last bound to,
        // since holders are reused.
        examCheckBox.setOnClickListener(v -> {
            mExamItem.setSelected(examCheckBox.isChecked());
            adapter.getmOnDownloadingExam().onExamCheckBoxClicked(examCheckBox.isChecked());
        });
    }

    /**
     * The checkbox is first set from the selection, then forced unchecked for DOWNLOADED items.
     * Any status other than DOWNLOADED or none leaves the text empty and keeps the checkbox's
     * enabled state from the row's previous binding.
     */
    void bindExamItem(Activity mActivity, final ExamItem currentExam, ChooseExamAdapter adapter) {
        mExamItem = currentExam;
        cancelDownload.setVisibility(currentExam.getStatus().equals("DOWNLOADED") ? View.VISIBLE : View.GONE);
        downloadingPbar.setVisibility(currentExam.isDownloadStart() ? View.VISIBLE : View.GONE);
        examCheckBox.setChecked(currentExam.getSelected());

        String txt_view = "";

        switch (currentExam.getStatus()) {
            case "DOWNLOADED":
                txt_view = String.format(Locale.US, "%s   %s", currentExam.getYear(),
                        mActivity.getResources().getString(R.string.downloaded));

                examCheckBox.setChecked(false);
                examCheckBox.setEnabled(false);
                availableTxt.setTextColor(mActivity.getResources().getColor(R.color.downloaded));
                break;

            case "none":
                // A started download takes precedence over the page count, so a running item shows
                // downloading with its 0–100 progress.
                if (currentExam.isDownloadStart()) {
                    txt_view = String.format(Locale.US, "%s   %s", currentExam.getYear(),
                            mActivity.getResources().getString(R.string.downloading));

                    examCheckBox.setEnabled(false);
                    availableTxt.setTextColor(mActivity.getResources().getColor(R.color.downloaded));
                    downloadingPbar.setProgress(currentExam.getProgress());

                } else if (currentExam.getNumOfPages().equals("0")) {
                    txt_view = String.format(Locale.US, "%s   %s", currentExam.getYear(),
                            mActivity.getResources().getString(R.string.not_available_txt));

                    examCheckBox.setEnabled(false);
                    availableTxt.setTextColor(mActivity.getResources().getColor(R.color.update));
                    downloadingPbar.setProgress(0);

                } else{
                    txt_view = String.format(Locale.US, "%s   %s", currentExam.getYear(),
                            mActivity.getResources().getString(R.string.available_txt));

                    examCheckBox.setEnabled(true);
                    availableTxt.setTextColor(mActivity.getResources().getColor(R.color.downloaded));
                    downloadingPbar.setProgress(0);
                }
        }

        availableTxt.setText(txt_view);

        // Set anew on each bind so that it captures the current item; the button is visible only
        // for DOWNLOADED items.
        this.cancelDownload.setOnClickListener(v -> {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mAdapter.getmActivity());
            dialog.setTitle("Warning");

            String examName = currentExam.getName();
            // Trimmed the same way as in the adapter's getDownloadDirectory, so the path matches
            // the downloaded file.
            if(examName.contains("Frn")) {
                examName = examName.substring(0, examName.length() - 3);
            }
            Log.d(TAG, "Language " + mLang + ", exam : " + examName);

            dialog.setMessage("Are you sure you want to delete " + examName + "-" + currentExam.getYear() + " exam?");
            // Uses the item's own grade, where the download path uses the adapter's grade, so the
            // two must be equal. Grade "12", name "history", session "s1" and year "2020" give
            // filesDir/12/history/s1/2020.pdf.
            String absolutePath = mAdapter.getmActivity().getFilesDir().getAbsolutePath() + "/" + currentExam.getGrade() + mLang ;

            if (isExamArabic(examName))
                absolutePath = mAdapter.getmActivity().getFilesDir().getAbsolutePath() + "/" + currentExam.getGrade();

            String filePath = absolutePath + "/" +
                    examName + "/" +
                    currentExam.getSession() + "/" +
                    currentExam.getYear() + ".pdf";

            dialog.setPositiveButton(R.string.ok_txt, (dialog1, which) -> {
                File currentPDF = new File(filePath);

                // If the file can't be deleted, the item keeps its state and the dialog just
                // closes.
                if (currentPDF.delete()) {
                    currentExam.setStatus("none");
                    currentExam.setProgress(0);
                    currentExam.setDownloadProgress(false);
                    currentExam.setDownloadStart(false);
                    currentExam.setDownloadFinished(false);
                    currentExam.setSelected(false);
                    // mExamEvent is the adapter itself, so this refreshes the row and forwards the
                    // update to mFragmentExamEvent.
                    mAdapter.mExamEvent.onUpdate(currentExam);
                }
                dialog1.dismiss();
            });
            dialog.setNegativeButton("CANCEL", (dialog12, which) -> dialog12.dismiss());
            dialog.show();
        });
    }

    /**
     * Must list the same words as the adapter's copy, or deletes would look in a different folder
     * from the one downloads use.
     */
    private boolean isExamArabic(String examName) {
        return examName.contains("arabic") ||
                examName.contains("civics") ||
                examName.contains("geography") ||
                examName.contains("history") ||
                examName.contains("philosophy") ||
                examName.contains("sociology");
    }
}
