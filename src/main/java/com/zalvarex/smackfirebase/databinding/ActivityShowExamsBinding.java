/*
 * Binds the exam list screen. inflate() builds R.layout.activity_show_exams, and bind() resolves
 * six required children under a LinearLayout root: three Buttons, a RecyclerView, a TextView and a
 * nested LinearLayout. The private constructor stores them only after all six are found. Lookups
 * go in alphabetical order, and the first missing view raises a NullPointerException naming it, so
 * no partly filled binding is ever returned.
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvarex.smackfirebase.R;

/**
 * ViewBinding for activity_show_exams
 */
public final class ActivityShowExamsBinding implements ViewBinding {
    
    /**
     * The layout root, returned by getRoot(). bind() casts the passed view to LinearLayout as its
     * final step.
     */
    @NonNull
    private final LinearLayout rootView;
    
    @NonNull
    public final Button downloadAllExamsBtn;
    @NonNull
    public final Button exceptionalChooseBtn;
    /**
     * Written with its full package name; it is the same RecyclerView class that is imported
     * above.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listExams;
    @NonNull
    public final TextView noExamsTxt;
    @NonNull
    public final Button ordinaryChooseBtn;
    /**
     * A LinearLayout found by ID among the root's descendants; unlike the root, it is looked up
     * rather than cast.
     */
    @NonNull
    public final LinearLayout sessionLayoutBtns;
    
    /**
     * Private, so every instance comes from bind() with all six children already verified.
     */
    private ActivityShowExamsBinding(@NonNull LinearLayout rootView,
                                   @NonNull Button downloadAllExamsBtn,
                                   @NonNull Button exceptionalChooseBtn,
                                   @NonNull androidx.recyclerview.widget.RecyclerView listExams,
                                   @NonNull TextView noExamsTxt,
                                   @NonNull Button ordinaryChooseBtn,
                                   @NonNull LinearLayout sessionLayoutBtns) {
        this.rootView = rootView;
        this.downloadAllExamsBtn = downloadAllExamsBtn;
        this.exceptionalChooseBtn = exceptionalChooseBtn;
        this.listExams = listExams;
        this.noExamsTxt = noExamsTxt;
        this.ordinaryChooseBtn = ordinaryChooseBtn;
        this.sessionLayoutBtns = sessionLayoutBtns;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ActivityShowExamsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * Inflates with attachToRoot false, then adds the view itself only when asked. A true
     * attachToParent therefore requires a non-null parent, while a non-null parent alone only
     * supplies LayoutParams.
     */
    @NonNull
    public static ActivityShowExamsBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_show_exams, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ActivityShowExamsBinding bind(@NonNull View rootView) {
        int id;
        
        // The order is downloadAllExamsBtn, exceptionalChooseBtn, listExams, noExamsTxt,
        // ordinaryChooseBtn, sessionLayoutBtns. If both listExams and sessionLayoutBtns were
        // absent, the message would name listExams.
        id = R.id.downloadAllExamsBtn;
        Button downloadAllExamsBtn = ViewBindings.findChildViewById(rootView, id);
        if (downloadAllExamsBtn == null) {
            throw nullPointerException(rootView, id);
        }
        
        id = R.id.exceptionalChooseBtn;
        Button exceptionalChooseBtn = ViewBindings.findChildViewById(rootView, id);
        if (exceptionalChooseBtn == null) {
            throw nullPointerException(rootView, id);
        }
        
        // The generic lookup result is cast to RecyclerView on assignment, so a different view
        // class with this ID throws ClassCastException instead of the missing-view exception.
        id = R.id.listExams;
        androidx.recyclerview.widget.RecyclerView listExams = ViewBindings.findChildViewById(rootView, id);
        if (listExams == null) {
            throw nullPointerException(rootView, id);
        }
        
        id = R.id.noExamsTxt;
        TextView noExamsTxt = ViewBindings.findChildViewById(rootView, id);
        if (noExamsTxt == null) {
            throw nullPointerException(rootView, id);
        }
        
        id = R.id.ordinaryChooseBtn;
        Button ordinaryChooseBtn = ViewBindings.findChildViewById(rootView, id);
        if (ordinaryChooseBtn == null) {
            throw nullPointerException(rootView, id);
        }
        
        // sessionLayoutBtns is resolved here by lookup, so it must be a descendant of the root,
        // not the root itself.
        id = R.id.sessionLayoutBtns;
        LinearLayout sessionLayoutBtns = ViewBindings.findChildViewById(rootView, id);
        if (sessionLayoutBtns == null) {
            throw nullPointerException(rootView, id);
        }
        
        // The constructor arguments follow field order. Swapping two of the Buttons would compile
        // but would wire each field to the wrong widget.
        return new ActivityShowExamsBinding((LinearLayout) rootView, downloadAllExamsBtn, exceptionalChooseBtn,
                listExams, noExamsTxt, ordinaryChooseBtn, sessionLayoutBtns);
    }
    
    /**
     * Builds the missing-view exception, with getResourceName converting the int ID into its
     * readable resource name for the message.
     */
    @NonNull
    private static NullPointerException nullPointerException(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
