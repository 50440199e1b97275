/*
 * Holds typed references to the activity_ebook_pdf_view_activty layout: a LinearLayout root, a
 * second LinearLayout, an EditText and a PDFView. inflate builds the layout and hands it to bind,
 * which checks the three children in order and throws if one is absent, so the returned binding's
 * fields are never null.
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvarex.smackfirebase.R;
import com.github.barteksc.pdfviewer.PDFView;

public final class ActivityEbookPdfViewActivtyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout navigationLayout;

  @NonNull
  public final EditText numPageTxt;

  @NonNull
  public final PDFView pdfView;

  private ActivityEbookPdfViewActivtyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout navigationLayout, @NonNull EditText numPageTxt,
      @NonNull PDFView pdfView) {
    this.rootView = rootView;
    this.navigationLayout = navigationLayout;
    this.numPageTxt = numPageTxt;
    this.pdfView = pdfView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEbookPdfViewActivtyBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEbookPdfViewActivtyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ebook_pdf_view_activty, parent, false);
    // Attaching is done here, not by the inflater, so a true attachToParent needs a non-null
    // parent or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEbookPdfViewActivtyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any null lookup breaks out to the shared throw below with id still set to the view that
    // failed.
    missingId: {
      id = R.id.navigationLayout;
      LinearLayout navigationLayout = ViewBindings.findChildViewById(rootView, id);
      if (navigationLayout == null) {
        break missingId;
      }

      id = R.id.numPageTxt;
      EditText numPageTxt = ViewBindings.findChildViewById(rootView, id);
      if (numPageTxt == null) {
        break missingId;
      }

      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws.
      return new ActivityEbookPdfViewActivtyBinding((LinearLayout) rootView, navigationLayout,
          numPageTxt, pdfView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
