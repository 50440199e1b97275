/*
 * Wraps the fragment_choose_exam layout, whose RelativeLayout root contains one RecyclerView.
 * inflate builds the tree and bind looks up the RecyclerView by id, throwing if the layout lacks
 * it. The finished binding holds only the root and that list.
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvarex.smackfirebase.R;

public final class FragmentChooseExamBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView listExamRecycler;

  /**
   * Called only from bind with a non-null RecyclerView.
   */
  private FragmentChooseExamBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView listExamRecycler) {
    this.rootView = rootView;
    this.listExamRecycler = listExamRecycler;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation; attaching is done separately below and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_choose_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseExamBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With one lookup, a break always leaves id set to listExamRecycler.
    missingId: {
      id = R.id.listExamRecycler;
      RecyclerView listExamRecycler = ViewBindings.findChildViewById(rootView, id);
      if (listExamRecycler == null) {
        break missingId;
      }

      return new FragmentChooseExamBinding((RelativeLayout) rootView, listExamRecycler);
    }
    // Names the missing RecyclerView id in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
