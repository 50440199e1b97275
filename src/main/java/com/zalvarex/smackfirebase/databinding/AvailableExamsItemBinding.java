/*
 * Wraps the available_exams_item layout so callers reach its six child views as typed final fields
 * instead of repeated lookups. Either inflate overload inflates the layout and hands the root to
 * bind, and bind can also be called directly on a view already inflated from that layout. bind
 * resolves every child by id before the private constructor runs, so a finished binding never
 * holds a null view.
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvarex.smackfirebase.R;

public final class AvailableExamsItemBinding implements ViewBinding {
  /**
   * Root of the tree. bind casts the view it receives to LinearLayout, so a root of any other type
   * fails with a ClassCastException before any field is set.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView availableTxt;

  @NonNull
  public final AppCompatImageButton cancelDownload;

  @NonNull
  public final TextView downloadProgress;

  @NonNull
  public final ProgressBar downloadingPbar;

  @NonNull
  public final CheckBox examCheckBox;

  @NonNull
  public final View spacer;

  private AvailableExamsItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView availableTxt, @NonNull AppCompatImageButton cancelDownload,
      @NonNull TextView downloadProgress, @NonNull ProgressBar downloadingPbar,
      @NonNull CheckBox examCheckBox, @NonNull View spacer) {
    this.rootView = rootView;
    this.availableTxt = availableTxt;
    this.cancelDownload = cancelDownload;
    this.downloadProgress = downloadProgress;
    this.downloadingPbar = downloadingPbar;
    this.examCheckBox = examCheckBox;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailableExamsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container; use the
    // three-argument overload when the eventual parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvailableExamsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the parent only supplies layout params and addView does the
    // attaching; attachToParent=true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.available_exams_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvailableExamsItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so a null result breaks out with id naming that view.
    // If cancelDownload is absent, availableTxt has already been found, and the error names
    // cancelDownload.
    missingId: {
      id = R.id.availableTxt;
      TextView availableTxt = ViewBindings.findChildViewById(rootView, id);
      if (availableTxt == null) {
        break missingId;
      }

      id = R.id.cancelDownload;
      AppCompatImageButton cancelDownload = ViewBindings.findChildViewById(rootView, id);
      if (cancelDownload == null) {
        break missingId;
      }

      id = R.id.downloadProgress;
      TextView downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.downloadingPbar;
      ProgressBar downloadingPbar = ViewBindings.findChildViewById(rootView, id);
      if (downloadingPbar == null) {
        break missingId;
      }

      id = R.id.examCheckBox;
      CheckBox examCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (examCheckBox == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      return new AvailableExamsItemBinding((LinearLayout) rootView, availableTxt, cancelDownload,
          downloadProgress, downloadingPbar, examCheckBox, spacer);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
