/*
 * Binds the fragment_show_session layout, whose LinearLayout root contains one RecyclerView.
 * inflate builds the tree detached and passes it to bind. bind requires only listDownloadedExams
 * to be found and takes mainLayout straight from the root, so that field and getRoot return the
 * same view.
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvarex.smackfirebase.R;

public final class FragmentShowSessionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listDownloadedExams;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final LinearLayout mainLayout;

  private FragmentShowSessionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView listDownloadedExams, @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.listDownloadedExams = listDownloadedExams;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShowSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShowSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind receives this layout's root; parent, if given, only supplies
    // layout params unless attachToParent adds the view afterwards.
    View root = inflater.inflate(R.layout.fragment_show_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShowSessionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listDownloadedExams;
      RecyclerView listDownloadedExams = ViewBindings.findChildViewById(rootView, id);
      if (listDownloadedExams == null) {
        break missingId;
      }

      // mainLayout is the root's own ID and is not among its descendants, so it comes from casting
      // rootView; this step cannot lead to the throw.
      LinearLayout mainLayout = (LinearLayout) rootView;

      return new FragmentShowSessionBinding((LinearLayout) rootView, listDownloadedExams,
          mainLayout);
    }
    // Only a missing listDownloadedExams can lead here.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
