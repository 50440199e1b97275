/*
 * Binds the PDF viewing screen. inflate() builds R.layout.activity_pdf_view, and bind() locates
 * the single required PDFView child of the RelativeLayout root, throwing if it is missing. Callers
 * then reach the viewer through the final pdfView field and the root through getRoot().
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvarex.smackfirebase.R;
import com.github.barteksc.pdfviewer.PDFView;

/**
 * ViewBinding for activity_pdf_view
 */
public final class ActivityPdfViewBinding implements ViewBinding {
    
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final PDFView pdfView;
    
    private ActivityPdfViewBinding(@NonNull RelativeLayout rootView,
                                  @NonNull PDFView pdfView) {
        this.rootView = rootView;
        this.pdfView = pdfView;
    }
    
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ActivityPdfViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * Always inflates unattached. The parent, when given, only shapes the root's LayoutParams
     * unless attachToParent is true, in which case it must be non-null.
     */
    @NonNull
    public static ActivityPdfViewBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_pdf_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ActivityPdfViewBinding bind(@NonNull View rootView) {
        int id;
        
        // With only one lookup, any exception raised here names pdfView. A root that is not a
        // RelativeLayout fails afterwards at the cast, even when the viewer is found.
        id = R.id.pdfView;
        PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
        if (pdfView == null) {
            throw nullPointerException(rootView, id);
        }
        
        return new ActivityPdfViewBinding((RelativeLayout) rootView, pdfView);
    }
    
    @NonNull
    private static NullPointerException nullPointerException(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
