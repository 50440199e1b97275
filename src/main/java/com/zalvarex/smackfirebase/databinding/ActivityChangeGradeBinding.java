/*
 * Holds typed references to the activity_change_grade layout: a RelativeLayout root, seven
 * RadioButtons, a RadioGroup, a LinearLayout and a TextView. Both inflate overloads end in bind,
 * which resolves the ten children in a fixed order and either returns a binding with every field
 * set or throws naming the first id it could not find. Fields are final and public, so callers
 * read the views straight off the binding.
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvarex.smackfirebase.R;

public final class ActivityChangeGradeBinding implements ViewBinding {
  /**
   * Kept private; getRoot exposes it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton englishChk;

  @NonNull
  public final RadioButton frenchChk;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final RadioButton radioBrevet;

  @NonNull
  public final RadioButton radioGeneral;

  @NonNull
  public final RadioButton radioHuman;

  @NonNull
  public final RadioGroup radioLayout;

  @NonNull
  public final RadioButton radioLife;

  @NonNull
  public final RadioButton radioScience;

  @NonNull
  public final TextView textView2;

  private ActivityChangeGradeBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton englishChk, @NonNull RadioButton frenchChk,
      @NonNull LinearLayout linearLayout2, @NonNull RadioButton radioBrevet,
      @NonNull RadioButton radioGeneral, @NonNull RadioButton radioHuman,
      @NonNull RadioGroup radioLayout, @NonNull RadioButton radioLife,
      @NonNull RadioButton radioScience, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.englishChk = englishChk;
    this.frenchChk = frenchChk;
    this.linearLayout2 = linearLayout2;
    this.radioBrevet = radioBrevet;
    this.radioGeneral = radioGeneral;
    this.radioHuman = radioHuman;
    this.radioLayout = radioLayout;
    this.radioLife = radioLife;
    this.radioScience = radioScience;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeGradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root's layout_ attributes yield no LayoutParams
    // at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so addView below is the only attach; a null
    // parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.activity_change_grade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeGradeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block lets every failed lookup jump to one shared error path instead of
    // repeating the throw ten times.
    missingId: {
      // Lookups follow this order, so if both englishChk and textView2 were absent, only
      // englishChk's name would be reported.
      id = R.id.englishChk;
      RadioButton englishChk = ViewBindings.findChildViewById(rootView, id);
      if (englishChk == null) {
        break missingId;
      }

      id = R.id.frenchChk;
      RadioButton frenchChk = ViewBindings.findChildViewById(rootView, id);
      if (frenchChk == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.radioBrevet;
      RadioButton radioBrevet = ViewBindings.findChildViewById(rootView, id);
      if (radioBrevet == null) {
        break missingId;
      }

      id = R.id.radioGeneral;
      RadioButton radioGeneral = ViewBindings.findChildViewById(rootView, id);
      if (radioGeneral == null) {
        break missingId;
      }

      id = R.id.radioHuman;
      RadioButton radioHuman = ViewBindings.findChildViewById(rootView, id);
      if (radioHuman == null) {
        break missingId;
      }

      id = R.id.radioLayout;
      RadioGroup radioLayout = ViewBindings.findChildViewById(rootView, id);
      if (radioLayout == null) {
        break missingId;
      }

      id = R.id.radioLife;
      RadioButton radioLife = ViewBindings.findChildViewById(rootView, id);
      if (radioLife == null) {
        break missingId;
      }

      id = R.id.radioScience;
      RadioButton radioScience = ViewBindings.findChildViewById(rootView, id);
      if (radioScience == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast throws ClassCastException if rootView
      // is not a RelativeLayout.
      return new ActivityChangeGradeBinding((RelativeLayout) rootView, englishChk, frenchChk,
          linearLayout2, radioBrevet, radioGeneral, radioHuman, radioLayout, radioLife, radioScience,
          textView2);
    }
    // getResourceName gives the full package:type/entry name of the id, which forms the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
