/*
 * Binds the fragment_session layout: a LinearLayout root holding delete and download buttons, a
 * status text, a RecyclerView list, a select-all checkbox and a Material FloatingActionButton.
 * inflate builds the tree without attaching it to its parent and hands it to bind. bind looks up
 * each child by ID in field order and throws, naming the first ID it cannot find. mainLayout is
 * not a child but the root itself, so it and getRoot return the same object.
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvarex.smackfirebase.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentSessionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button deleteBtn;

  @NonNull
  public final Button downloadBtn;

  @NonNull
  public final TextView downloadExamStatusTxt;

  @NonNull
  public final RecyclerView listExams;

  /**
   * Same object as rootView; bind takes it from the root rather than by lookup.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final CheckBox selectAllChk;

  @NonNull
  public final FloatingActionButton updateFab;

  private FragmentSessionBinding(@NonNull LinearLayout rootView, @NonNull Button deleteBtn,
      @NonNull Button downloadBtn, @NonNull TextView downloadExamStatusTxt,
      @NonNull RecyclerView listExams, @NonNull LinearLayout mainLayout,
      @NonNull CheckBox selectAllChk, @NonNull FloatingActionButton updateFab) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.downloadBtn = downloadBtn;
    this.downloadExamStatusTxt = downloadExamStatusTxt;
    this.listExams = listExams;
    this.mainLayout = mainLayout;
    this.selectAllChk = selectAllChk;
    this.updateFab = updateFab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so that bind gets this layout's root; when attachToParent is
    // true, the view is added to parent by hand.
    View root = inflater.inflate(R.layout.fragment_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSessionBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps past the constructor call to the throw, with id set to the view
    // just searched for.
    missingId: {
      id = R.id.deleteBtn;
      Button deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.downloadBtn;
      Button downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.downloadExamStatusTxt;
      TextView downloadExamStatusTxt = ViewBindings.findChildViewById(rootView, id);
      if (downloadExamStatusTxt == null) {
        break missingId;
      }

      id = R.id.listExams;
      RecyclerView listExams = ViewBindings.findChildViewById(rootView, id);
      if (listExams == null) {
        break missingId;
      }

      // The mainLayout ID belongs to the root itself, which a descendant search does not return,
      // so it is obtained by casting rootView. This step cannot reach the throw and leaves id
      // unchanged.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.selectAllChk;
      CheckBox selectAllChk = ViewBindings.findChildViewById(rootView, id);
      if (selectAllChk == null) {
        break missingId;
      }

      id = R.id.updateFab;
      FloatingActionButton updateFab = ViewBindings.findChildViewById(rootView, id);
      if (updateFab == null) {
        break missingId;
      }

      // rootView reaches the object twice: once as the root and once, through mainLayout, as a
      // named field.
      return new FragmentSessionBinding((LinearLayout) rootView, deleteBtn, downloadBtn,
          downloadExamStatusTxt, listExams, mainLayout, selectAllChk, updateFab);
    }
    // getResourceName turns the int ID back into its package:type/name string for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
