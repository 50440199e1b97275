/*
 * Binds the fragment_main_grade layout, whose root must be a RelativeLayout, to typed fields for
 * one button and two text views. Callers either use inflate, which builds the tree and hands it to
 * bind, or call bind directly on an already inflated view. bind checks nextFragmentBtn,
 * section_label and textView3 in that order and throws on the first one absent.
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvarex.smackfirebase.R;

public final class FragmentMainGradeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button nextFragmentBtn;

  @NonNull
  public final TextView sectionLabel;

  @NonNull
  public final TextView textView3;

  private FragmentMainGradeBinding(@NonNull RelativeLayout rootView, @NonNull Button nextFragmentBtn,
      @NonNull TextView sectionLabel, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.nextFragmentBtn = nextFragmentBtn;
    this.sectionLabel = sectionLabel;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainGradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the new root itself; the next step attaches it only
    // when asked.
    View root = inflater.inflate(R.layout.fragment_main_grade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainGradeBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks here with id still holding that lookup's ID.
    missingId: {
      id = R.id.nextFragmentBtn;
      Button nextFragmentBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextFragmentBtn == null) {
        break missingId;
      }

      // The field is sectionLabel while the layout ID is section_label, so renaming either side
      // requires updating this lookup to match.
      id = R.id.section_label;
      TextView sectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (sectionLabel == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      return new FragmentMainGradeBinding((RelativeLayout) rootView, nextFragmentBtn, sectionLabel,
          textView3);
    }
    // Reached only through a break, so id names the first of the three views that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
