/*
 * Shows a list of exams for one grade and hands row taps and download-button taps back to the
 * screen that created it. The constructor turns the grade into a JSON map from subject name to
 * logo drawable id, and each holder reads that map when it binds a row. Rows are added at the end
 * one at a time, with one notification per row. refresh() then sorts the whole list and redraws
 * every row. The lang field is passed to every bind and decides whether names are cut at "Frn"
 * before the logo lookup.
 */
package com.zalvarex.smackfirebase.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.fragment.ChooseExamFragment;
import com.zalvarex.smackfirebase.model.ExamInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The holder keeps a reference to this adapter, so it reads the listeners and logosMap at click
 * and bind time rather than copying them.
 */
public class ExamInfoAdapter extends RecyclerView.Adapter<ExamInfoHolder> {

    private static final String TAG = "ExamInfoAdapter";

    private OnItemClickListener mOnItemClickListener;

    private OnDownloadBtnClickListener mOnDownloadBtnClickListener;

    /**
     * Starts empty, which makes holders use exam names as logo keys unchanged; any non-empty value
     * makes them use only the text before "Frn".
     */
    String lang = "";

    /**
     * Each adapter keeps the map of its own grade.
     */
    JSONObject logosMap;

    /**
     * getmExamInfos returns this same list object, so changes made through it are not followed by
     * any notify call from this adapter.
     */
    List<ExamInfo> mExamInfos = new ArrayList<>();

    // constructor
    public ExamInfoAdapter(String grade,OnItemClickListener itemClickListener , OnDownloadBtnClickListener onDownloadBtnClickListener) {
        this.mOnItemClickListener = itemClickListener;
        this.mOnDownloadBtnClickListener = onDownloadBtnClickListener;
        // The grade is read only here, so showing a different grade needs a new adapter.
        setLogosMap(grade);
    }

    // interface to be implemented in parent
    public interface OnItemClickListener{
        void onItemClick(ExamInfo clickedExamInfo);
    }

    public OnItemClickListener getmOnItemClickListener() {
        return this.mOnItemClickListener;
    }

    // interface to be implemented in parent
    public interface OnDownloadBtnClickListener{
        void onDownloadClick(ExamInfo clickedExamInfo);
    }

    public OnDownloadBtnClickListener getmOnDownloadBtnClickListener() {
        return this.mOnDownloadBtnClickListener;
    }


    @NonNull
    @Override
    public ExamInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.choose_exam_info_item,parent,false);
        // The adapter passes itself so the holder can reach the click listeners and the logo map.
        return new ExamInfoHolder(view,this);
    }

    @Override
    public void onBindViewHolder(@NonNull ExamInfoHolder holder, int position) {
        holder.bindExamInfo(mExamInfos.get(position),lang);
    }

    @Override
    public int getItemCount() {
        return mExamInfos.size();
    }

    public List<ExamInfo> getmExamInfos() {
        return mExamInfos;
    }

    public void insertExamInfo(ExamInfo newExamInfo) {
        this.mExamInfos.add(newExamInfo);
        // After the add, the new item is last, so it is at index size-1; a third item is announced
        // at position 2.
        notifyItemInserted(this.mExamInfos.size()-1);
    }

    public void insertAll(List<ExamInfo> newExamInfos) {
        for (ExamInfo newExamInfo : newExamInfos) {
            // Each item is announced on its own, so n items give n insert notifications; the order
            // stays as given until refresh() sorts it.
            insertExamInfo(newExamInfo);
        }
    }

    /**
     * Reorders the list in place and tells the list that every row changed, so rows already on
     * screen show the new order.
     */
    public void refresh() {
        // Row order comes entirely from the fragment's comparator, so changing that comparator
        // reorders this list.
        Collections.sort(this.mExamInfos,new ChooseExamFragment.CustomComparator());
        notifyDataSetChanged();
    }

    /**
     * An unknown grade matches no case and leaves logosMap null; later lookups in the holder then
     * fail.
     */
    private void setLogosMap(String grade) {
        try {
            // Matching is exact and case-sensitive on "SE", "LS", "BREVET", "HL" and "GS"; a null
            // grade makes the string switch throw NullPointerException.
            switch (grade) {
                case "SE":
                    // Each value is an int resource id joined into the JSON text, giving
                    // {"history":<id>, ...}, which the holder reads back with getInt; keys must
                    // equal the exam names (or their part before "Frn").
                    logosMap = new JSONObject("{\"history\":" + R.drawable.history + ", \"math\":" + R.drawable.math + ", \"physics\":" + R.drawable.physics + ", \"chemistry\":" + R.drawable.chemistry + ", \"biology\":" + R.drawable.biology + ", \"english\":" + R.drawable.english + ", \"arabic\":" + R.drawable.arabic + ", \"geography\":" + R.drawable.geography + ", \"civics\":" + R.drawable.civics + ", \"philosophy\":" + R.drawable.philosophy + ", \"economy\":" + R.drawable.economy + ", \"sociology\":" + R.drawable.arabic + "}");
                    break;
                case "LS":
                    logosMap = new JSONObject("{\"history\":" + R.drawable.history + ", \"math\":" + R.drawable.math + ", \"physics\":" + R.drawable.physics + ", \"chemistry\":" + R.drawable.chemistry + ", \"biology\":" + R.drawable.biology + ", \"english\":" + R.drawable.english + ", \"arabic\":" + R.drawable.arabic + ", \"geography\":" + R.drawable.geography + ", \"philosophy\":" + R.drawable.philosophy + ", \"civics\":" + R.drawable.civics + "}");
                    break;
                case "BREVET":
                    logosMap = new JSONObject("{\"history\":" + R.drawable.history + ", \"math\":" + R.drawable.math + ", \"physics\":" + R.drawable.physics + ", \"chemistry\":" + R.drawable.chemistry + ", \"biology\":" + R.drawable.biology + ", \"english\":" + R.drawable.english + ", \"arabic\":" + R.drawable.arabic + ", \"geography\":" + R.drawable.geography + ", \"civics\":" + R.drawable.civics + "}");
                    break;
                case "HL":
                    // This key contains a space, so only an exam named exactly "arabic philosophy"
                    // (before any "Frn") gets that logo.
                    logosMap = new JSONObject("{\"history\":" + R.drawable.history + ", \"math\":" + R.drawable.math + ", \"physics\":" + R.drawable.physics + ", \"chemistry\":" + R.drawable.chemistry + ", \"biology\":" + R.drawable.biology + ", \"english\":" + R.drawable.english + ", \"arabic\":" + R.drawable.arabic + ", \"arabic philosophy\":" + R.drawable.arabic_philosophy + ", \"geography\":" + R.drawable.geography + ", \"civics\":" + R.drawable.civics + ", \"philosophy\":" + R.drawable.philosophy + "}");
                    break;
                case "GS":
                    logosMap = new JSONObject("{\"history\":" + R.drawable.history + ", \"math\":" + R.drawable.math + ", \"physics\":" + R.drawable.physics + ", \"chemistry\":" + R.drawable.chemistry + ", \"philosophy\":" + R.drawable.philosophy + ", \"english\":" + R.drawable.english + ", \"arabic\":" + R.drawable.arabic + ", \"geography\":" + R.drawable.geography + ", \"civics\":" + R.drawable.civics + "}");
                    break;
            }
        } catch (JSONException e) {
            // A parse failure is only printed, so logosMap stays null for this adapter.
            e.printStackTrace();
        }
    }
}
