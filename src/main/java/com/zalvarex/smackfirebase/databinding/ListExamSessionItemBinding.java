/*
 * Binds one row of the list_exam_session_item layout: two text views, a checkbox and a nested
 * RelativeLayout inside a RelativeLayout root. Passing a parent with attachToParent false lets the
 * row take that parent's layout params without being added to it. bind checks each child in field
 * order and throws on the first missing ID. It takes sessionLayout from the root itself, so that
 * field and getRoot refer to the same view.
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvarex.smackfirebase.R;

public final class ListExamSessionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView downloadedTxt;

  @NonNull
  public final TextView pageNum;

  @NonNull
  public final CheckBox readCheckbox;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final RelativeLayout sessionLayout;

  @NonNull
  public final RelativeLayout sessionLinearLayout;

  @NonNull
  public final TextView yearSession;

  private ListExamSessionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView downloadedTxt, @NonNull TextView pageNum, @NonNull CheckBox readCheckbox,
      @NonNull RelativeLayout sessionLayout, @NonNull RelativeLayout sessionLinearLayout,
      @NonNull TextView yearSession) {
    this.rootView = rootView;
    this.downloadedTxt = downloadedTxt;
    this.pageNum = pageNum;
    this.readCheckbox = readCheckbox;
    this.sessionLayout = sessionLayout;
    this.sessionLinearLayout = sessionLinearLayout;
    this.yearSession = yearSession;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListExamSessionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListExamSessionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Builds the row detached; with attachToParent false the parent only supplies layout params.
    View root = inflater.inflate(R.layout.list_exam_session_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListExamSessionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.downloadedTxt;
      TextView downloadedTxt = ViewBindings.findChildViewById(rootView, id);
      if (downloadedTxt == null) {
        break missingId;
      }

      id = R.id.pageNum;
      TextView pageNum = ViewBindings.findChildViewById(rootView, id);
      if (pageNum == null) {
        break missingId;
      }

      id = R.id.readCheckbox;
      CheckBox readCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (readCheckbox == null) {
        break missingId;
      }

      // sessionLayout is the root's own ID, so it comes from casting rootView rather than from a
      // lookup that could return null; id is not changed by this step.
      RelativeLayout sessionLayout = (RelativeLayout) rootView;

      id = R.id.sessionLinearLayout;
      // Looked up and typed as a RelativeLayout, so the layout entry with this ID must be of that
      // type for the assignment to succeed.
      RelativeLayout sessionLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (sessionLinearLayout == null) {
        break missingId;
      }

      id = R.id.yearSession;
      TextView yearSession = ViewBindings.findChildViewById(rootView, id);
      if (yearSession == null) {
        break missingId;
      }

      return new ListExamSessionItemBinding((RelativeLayout) rootView, downloadedTxt, pageNum,
          readCheckbox, sessionLayout, sessionLinearLayout, yearSession);
    }
    // Reports the first missing child in this order: downloadedTxt, pageNum, readCheckbox,
    // sessionLinearLayout, yearSession.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
