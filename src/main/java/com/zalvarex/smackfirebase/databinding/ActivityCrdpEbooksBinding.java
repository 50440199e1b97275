/*
 * Holds typed references to the activity_crdp_ebooks layout, whose LinearLayout root holds two
 * RadioButtons, a RadioGroup, a Spinner and another LinearLayout. bind finds all five by id and
 * throws a NullPointerException naming the first missing one, so a binding is either complete or
 * not made; both inflate overloads inflate the layout and delegate to bind.
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvarex.smackfirebase.R;

public final class ActivityCrdpEbooksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton arRadio;

  @NonNull
  public final RadioButton enRadio;

  @NonNull
  public final LinearLayout fragmentContentCrdp;

  @NonNull
  public final Spinner gradeSpinner;

  @NonNull
  public final RadioGroup langRadioGroup;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private ActivityCrdpEbooksBinding(@NonNull LinearLayout rootView, @NonNull RadioButton arRadio,
      @NonNull RadioButton enRadio, @NonNull LinearLayout fragmentContentCrdp,
      @NonNull Spinner gradeSpinner, @NonNull RadioGroup langRadioGroup) {
    this.rootView = rootView;
    this.arRadio = arRadio;
    this.enRadio = enRadio;
    this.fragmentContentCrdp = fragmentContentCrdp;
    this.gradeSpinner = gradeSpinner;
    this.langRadioGroup = langRadioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCrdpEbooksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCrdpEbooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for LayoutParams here; attachment goes through addView,
    // so it happens exactly when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_crdp_ebooks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCrdpEbooksBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is overwritten before each lookup, so after a break it holds the id of the view that was
    // not found.
    missingId: {
      id = R.id.arRadio;
      RadioButton arRadio = ViewBindings.findChildViewById(rootView, id);
      if (arRadio == null) {
        break missingId;
      }

      id = R.id.enRadio;
      RadioButton enRadio = ViewBindings.findChildViewById(rootView, id);
      if (enRadio == null) {
        break missingId;
      }

      id = R.id.fragment_content_crdp;
      LinearLayout fragmentContentCrdp = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContentCrdp == null) {
        break missingId;
      }

      id = R.id.gradeSpinner;
      Spinner gradeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (gradeSpinner == null) {
        break missingId;
      }

      id = R.id.langRadioGroup;
      RadioGroup langRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (langRadioGroup == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which throws ClassCastException for any other root type.
      return new ActivityCrdpEbooksBinding((LinearLayout) rootView, arRadio, enRadio,
          fragmentContentCrdp, gradeSpinner, langRadioGroup);
    }
    // A missing view is reported by resource name, so a missing spinner gives a message ending in
    // "id/gradeSpinner".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
