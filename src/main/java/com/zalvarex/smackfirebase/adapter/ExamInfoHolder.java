/*
 * Holds the views of one exam row and binds an exam to them. The constructor finds the logo, name,
 * size and button views and sets two click handlers. These pass the currently bound exam to the
 * adapter's item and download listeners. bindExamInfo sets the logo from the adapter's map and
 * fills in the name and size.
 */
package com.zalvarex.smackfirebase.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.model.ExamInfo;

import org.json.JSONException;

class ExamInfoHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "ExamInfoHolder";
    ExamInfoAdapter mAdapter;
    private ExamInfo mExamInfo;

    LinearLayout btnLayout;
    TextView nameTxt;
    TextView sizeTxt;
    ImageView logo;
    Button downloadBtn;

    public ExamInfoHolder(View itemView, ExamInfoAdapter adapter) {
        super(itemView);
        this.mAdapter = adapter;
        btnLayout = itemView.findViewById(R.id.btn);
        logo = itemView.findViewById(R.id.logoImage);
        nameTxt = itemView.findViewById(R.id.examName);
        sizeTxt = itemView.findViewById(R.id.sizeTxt);
        downloadBtn = itemView.findViewById(R.id.btn_dwn);
        // Both handlers read mExamInfo and the adapter's listener when the tap happens, so a
        // recycled holder reports the exam it was bound to last.
        btnLayout.setOnClickListener(view -> mAdapter.getmOnItemClickListener().onItemClick(mExamInfo));

        downloadBtn.setOnClickListener(view -> mAdapter.getmOnDownloadBtnClickListener().onDownloadClick(mExamInfo));
    }

    void bindExamInfo(ExamInfo exam,String lang) {

        // Stored before the null check, so a null item also clears the exam that taps report,
        // while the views keep their old text.
        mExamInfo = exam;
        if (exam == null) return;
        try {
            if (!lang.isEmpty()) {
                // With lang set, only the text before the first "Frn" is the key: "mathFrn" looks
                // up "math".
                logo.setImageResource(mAdapter.logosMap.getInt(exam.getName().split("Frn")[0]));
            } else {
                logo.setImageResource(mAdapter.logosMap.getInt(exam.getName()));
            }

        } catch (JSONException e) {
            // A missing logo clears the image, so a recycled row shows no other exam's logo; the
            // name and size are still set below.
            e.printStackTrace();
            logo.setImageDrawable(null);
        }

        // The shown name is cut at "Frn" whatever lang is, so "physicsFrn" shows as "physics".
        nameTxt.setText(exam.getName().split("Frn")[0]);
        // The size is printed as given with " MB" after it, e.g. 12 becomes "12 MB".
        sizeTxt.setText(String.format("%s MB",exam.getSize()));
    }
}
