/*
 * Feeds a RecyclerView with exam rows showing each ExamItem's year, page count, download state and
 * read checkbox. A batch enters through insertAllExamItemsInshowActivity, which sets count to its
 * size and adds items one by one, so the year sort runs on the insert that makes the list size
 * equal count. Each bind wires a row click, which opens the PDF viewer for a downloaded exam or
 * offers to go download it, and a checkbox click, which writes the read state through the
 * RoomStorageRepository and reverts it on error.
 */
package com.zalvarex.smackfirebase.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.listeners.OnConfirmDownload;
import com.zalvarex.smackfirebase.model.ExamItem;
import com.zalvarex.smackfirebase.persistence.RoomStorageRepository;
import com.zalvarex.smackfirebase.ui.MasterActivity;
import com.zalvarex.smackfirebase.ui.PdfViewActivity;
import com.zalvarex.smackfirebase.ui.ShowExamsActivity;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShowExamsAdapter extends RecyclerView.Adapter<ShowExamsAdapter.ViewHolder> {
    private static final String TAG = "ShowExamsAdapter";
    public OnConfirmDownload mOnConfirmDownload = null;
    /**
     * Backing list, held by reference and not copied, so inserts here also change the caller's
     * list.
     */
    List<ExamItem> mExamItems;
    ShowExamsActivity mActivity;
    RoomStorageRepository mRoomStorageRepository;
    /**
     * Target size for the next sort; at 0 no insert can match it, since the size after an add is
     * at least 1.
     */
    int count = 0;

    public ShowExamsAdapter(List<ExamItem> examItems, Activity activity, RoomStorageRepository roomStorageRepository) {
        mExamItems = examItems;
        // The cast throws ClassCastException for any other Activity, and SessionClick needs
        // ShowExamsActivity for its grade and lang fields.
        mActivity = (ShowExamsActivity) activity;
        mRoomStorageRepository = roomStorageRepository;
    }

    public void setmOnConfirmDownload(OnConfirmDownload onConfirmDownload) {
        mOnConfirmDownload = onConfirmDownload;
    }

    /**
     * Each insert is announced to the view; a sort that follows tells the view that its rows moved.
     */
    public void insertExamItemInShowActivity(ExamItem examItem) {
        mExamItems.add(examItem);
        this.notifyItemInserted(mExamItems.size() - 1);

        // The list is sorted once it holds count items, after which count goes back to zero.
        if (mExamItems.size() == count) {
            // Example: on an empty list a batch of "2019", "2017", "2018" sets count to 3, the
            // third insert makes size 3, the list becomes 2017, 2018, 2019 and count goes back to
            // 0; a list that already held one item would reach 3 on the second insert instead.
            Collections.sort(mExamItems, new SessionSorter());
            count = 0;
            notifyDataSetChanged();
        }
    }

    public void insertAllExamItemsInshowActivity(List<ExamItem> examItems) {
        // Setting count before the loop is what arms the sort; an empty batch sets it to 0 and
        // adds nothing.
        count = examItems.size();
        for (ExamItem exam : examItems) {
            insertExamItemInShowActivity(exam);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout attributes become LayoutParams.
        View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_exam_session_item, viewGroup, false);

        return new ViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        ExamItem examItem = mExamItems.get(position);
        // Rows are recycled, so a new SessionClick is set on every bind to capture the item now at
        // this position.
        viewHolder.sessionLayout.setOnClickListener(new SessionClick(examItem, this));

        String year = examItem.getYear();
        String pages = examItem.getNumOfPages() + " pages";

        viewHolder.yearSession.setText(year);
        viewHolder.numOfPages.setText(pages);
        // A null status would throw here; any status other than exactly "DOWNLOADED" counts as not
        // downloaded and hides the checkbox.
        if (examItem.getStatus().equals("DOWNLOADED")) {
            viewHolder.downloadedTxt.setText("DOWNLOADED");
            viewHolder.readCheckbox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.downloadedTxt.setText("NOT DOWNLOADED");
            viewHolder.readCheckbox.setVisibility(View.GONE);
        }

        fixCheckboxSpacing(viewHolder.readCheckbox);

        // Read status 0 means unread; every other value shows as checked and READ.
        if (examItem.getReadStatus() == 0) {
            viewHolder.readCheckbox.setChecked(false);
            viewHolder.readCheckbox.setText("UNREAD");
        } else {
            viewHolder.readCheckbox.setChecked(true);
            viewHolder.readCheckbox.setText("READ");
        }

        // The click listener changes the bound item in memory before the storage write is made.
        // A failed write puts the item and its row back as they were stored.
        viewHolder.readCheckbox.setOnClickListener(view -> {
            // The click has already toggled the checkbox, so isChecked gives the new state to
            // store.
            CheckBox checkBox = (CheckBox) view;
            if (checkBox.isChecked()) {
                checkBox.setText("READ");
                examItem.setReadStatus(1);
            } else {
                checkBox.setText("UNREAD");
                examItem.setReadStatus(0);
            }
            mRoomStorageRepository.updateExamItem(examItem)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            examItem.setReadStatus(examItem.getReadStatus() == 0 ? 1 : 0);
                            // Rebinding all rows resets the checkbox text and checked state from
                            // the reverted item.
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        });
    }

    /**
     * Sets the left padding to 10 dp in pixels and keeps the other three paddings; at density 2.0
     * this is 2.0 * 10 + 0.2 = 20.2, which the int cast truncates to 20.
     */
    private void fixCheckboxSpacing(CheckBox checkBox) {
        float density = mActivity.getResources().getDisplayMetrics().density;
        float spaceWidthInDp = 10;
        float spaceWidthInPixels = density * spaceWidthInDp + 0.2f;

        checkBox.setPadding((int) spaceWidthInPixels, checkBox.getPaddingTop(),
                checkBox.getPaddingRight(), checkBox.getPaddingBottom());
    }

    @Override
    public int getItemCount() {
        return mExamItems.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's current position, so it changes when rows move, for example after
        // the year sort.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout sessionLayout;
        TextView yearSession;
        TextView numOfPages;
        TextView downloadedTxt;
        CheckBox readCheckbox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            sessionLayout = itemView.findViewById(R.id.sessionLayout);
            yearSession = itemView.findViewById(R.id.yearSession);
            numOfPages = itemView.findViewById(R.id.pageNum);
            downloadedTxt = itemView.findViewById(R.id.downloadedTxt);
            readCheckbox = itemView.findViewById(R.id.readCheckbox);
        }
    }

    class SessionClick implements View.OnClickListener {
        ExamItem mExamItem;
        ShowExamsAdapter mExamAdapter;

        public SessionClick(ExamItem examItem, ShowExamsAdapter examAdapter) {
            mExamItem = examItem;
            mExamAdapter = examAdapter;

        }

        @Override
        public void onClick(View v) {

            if (mExamItem.getStatus().equals("DOWNLOADED")) {
                // The viewer gets the item's link as "path" plus identifying extras; grade and
                // lang come from the hosting activity, not the item.
                Intent intent = new Intent(mActivity, PdfViewActivity.class);
                intent.putExtra("path", mExamItem.getLink());
                intent.putExtra("grade", mActivity.grade);
                intent.putExtra("lang", mActivity.lang);
                intent.putExtra("year", mExamItem.getYear());
                intent.putExtra("name", mExamItem.getName());
                intent.putExtra("checksum", mExamItem.getChecksum());
                intent.putExtra("session", mExamItem.getSession());
                mActivity.startActivity(intent);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("Warning");
                // Capitalises the first letter, and an empty name throws
                // StringIndexOutOfBoundsException; if the name contains "Frn" the last three
                // characters are then dropped, so "mathFrn" becomes "MathFrn" and then "Math".
                String name = mExamItem.getName().substring(0, 1).toUpperCase() + mExamItem.getName().substring(1);
                if (mExamItem.getName().contains("Frn")) {
                    name = name.substring(0, name.length() - 3);
                }
                String message = name + "-" + mExamItem.getYear() + " is not downloaded yet, do you want to download?";
                builder.setMessage(message);
                builder.setPositiveButton(R.string.ok_txt, (dialog, which) -> {
                    // OK only opens MasterActivity; this dialog starts no download itself.
                    mActivity.startActivity(new Intent(mActivity, MasterActivity.class));
                    dialog.dismiss();
                });
                builder.setNegativeButton("CANCEL", (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.show();
            }
        }
    }

    public static class SessionSorter implements Comparator<ExamItem> {
        @Override
        public int compare(ExamItem o1, ExamItem o2) {
            // Years must parse as ints or NumberFormatException ends the sort; Integer.compare
            // orders ascending, so 2017 comes before 2019.
            int value1 = Integer.parseInt(o1.getYear());
            int value2 = Integer.parseInt(o2.getYear());
            return Integer.compare(value1, value2);
        }
    }
}
