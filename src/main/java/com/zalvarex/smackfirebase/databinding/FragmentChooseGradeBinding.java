/*
 * Wraps the fragment_choose_grade layout, exposing ten child views: seven RadioButtons, a
 * RadioGroup, a LinearLayout and a TextView, under a RelativeLayout root. The inflate overloads
 * create the tree and hand it to bind, which resolves all ten by id in a fixed order. The
 * constructor receives them only when every lookup succeeds, so code that uses the fields needs no
 * null checks. The binding only holds references: any checked state or grouping of the buttons
 * comes from the layout and the views themselves, not from this class.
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

public final class FragmentChooseGradeBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts its argument to RelativeLayout, so another root type throws
   * ClassCastException.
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

  /**
   * Held as its own field, separate from the RadioButton fields; the binding records no link
   * between the group and any button.
   */
  @NonNull
  public final RadioGroup radioLayout;

  @NonNull
  public final RadioButton radioLife;

  @NonNull
  public final RadioButton radioScience;

  @NonNull
  public final TextView textView2;

  /**
   * Takes ten child views plus the root in a fixed parameter order; bind passes them in that same
   * order, so adding a view means changing both.
   */
  private FragmentChooseGradeBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentChooseGradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true the root is added with addView, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_choose_grade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseGradeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The ten lookups run in field order and stop at the first null. If radioLife and textView2
    // are both missing, radioLife is reported, because the break leaves before textView2's id is
    // ever stored.
    missingId: {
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

      // The lookup searches the whole tree under the root, so radioLayout is found by id wherever
      // it sits in the hierarchy.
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

      // Reached only after all ten lookups succeed; the root cast comes last.
      return new FragmentChooseGradeBinding((RelativeLayout) rootView, englishChk, frenchChk,
          linearLayout2, radioBrevet, radioGeneral, radioHuman, radioLayout, radioLife,
          radioScience, textView2);
    }
    // Resource name of the first view not found, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
