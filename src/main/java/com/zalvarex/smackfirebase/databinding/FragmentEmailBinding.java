/*
 * Wraps the fragment_email layout so callers get typed, non-null fields for its views instead of
 * repeated ID lookups. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up ten children one at a time in field order and stops at the first one it cannot find,
 * throwing with that ID's resource name. The root must be a FrameLayout because bind casts it. The
 * object holds only final references taken when bind ran.
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvarex.smackfirebase.R;

public final class FragmentEmailBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, which returns the concrete FrameLayout type to
   * satisfy the ViewBinding contract.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonSend;

  @NonNull
  public final TextView displayTxt;

  @NonNull
  public final EditText editTextBericht;

  @NonNull
  public final EditText editTextMail;

  @NonNull
  public final EditText editTextMobiel;

  @NonNull
  public final EditText editTextName;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final LinearLayout messageLayout;

  @NonNull
  public final ProgressBar pBar;

  @NonNull
  public final LinearLayout pBarLayout;

  private FragmentEmailBinding(@NonNull FrameLayout rootView, @NonNull Button buttonSend,
      @NonNull TextView displayTxt, @NonNull EditText editTextBericht,
      @NonNull EditText editTextMail, @NonNull EditText editTextMobiel,
      @NonNull EditText editTextName, @NonNull LinearLayout emailLayout,
      @NonNull LinearLayout messageLayout, @NonNull ProgressBar pBar,
      @NonNull LinearLayout pBarLayout) {
    this.rootView = rootView;
    this.buttonSend = buttonSend;
    this.displayTxt = displayTxt;
    this.editTextBericht = editTextBericht;
    this.editTextMail = editTextMail;
    this.editTextMobiel = editTextMobiel;
    this.editTextName = editTextName;
    this.emailLayout = emailLayout;
    this.messageLayout = messageLayout;
    this.pBar = pBar;
    this.pBarLayout = pBarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching was requested, so parent still supplies
    // layout params but the call returns the new root rather than the parent. That keeps bind
    // working on the layout's own root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_email, parent, false);
    // attachToParent true requires a non-null parent, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Labeled block: each lookup that returns null breaks out to the throw below, and only passing
    // every check reaches the constructor call.
    missingId: {
      id = R.id.buttonSend;
      // findChildViewById searches rootView's descendants for the ID and yields null when none
      // matches.
      Button buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.displayTxt;
      TextView displayTxt = ViewBindings.findChildViewById(rootView, id);
      if (displayTxt == null) {
        break missingId;
      }

      id = R.id.editTextBericht;
      EditText editTextBericht = ViewBindings.findChildViewById(rootView, id);
      if (editTextBericht == null) {
        break missingId;
      }

      id = R.id.editTextMail;
      EditText editTextMail = ViewBindings.findChildViewById(rootView, id);
      if (editTextMail == null) {
        break missingId;
      }

      id = R.id.editTextMobiel;
      EditText editTextMobiel = ViewBindings.findChildViewById(rootView, id);
      if (editTextMobiel == null) {
        break missingId;
      }

      id = R.id.editTextName;
      EditText editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.messageLayout;
      LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.pBar;
      ProgressBar pBar = ViewBindings.findChildViewById(rootView, id);
      if (pBar == null) {
        break missingId;
      }

      id = R.id.pBarLayout;
      LinearLayout pBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (pBarLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout; any other root type fails
      // here with ClassCastException.
      return new FragmentEmailBinding((FrameLayout) rootView, buttonSend, displayTxt,
          editTextBericht, editTextMail, editTextMobiel, editTextName, emailLayout, messageLayout,
          pBar, pBarLayout);
    }
    // Builds the message from the full resource name of the first missing ID in package:type/name
    // form, e.g. a missing pBar reports pBar's entry, pointing at the layout element to restore.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
