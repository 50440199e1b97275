/*
 * Binds the register_dialog_custom layout, a LinearLayout root holding three buttons:
 * alreadyRegisteredBtn, googleBtn and newUserBtn. Either inflate path ends in bind, which looks up
 * the buttons in that order and throws on the first absent ID. bind is the only caller of the
 * private constructor and passes it only non-null views.
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvarex.smackfirebase.R;

public final class RegisterDialogCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button alreadyRegisteredBtn;

  @NonNull
  public final Button googleBtn;

  @NonNull
  public final Button newUserBtn;

  private RegisterDialogCustomBinding(@NonNull LinearLayout rootView,
      @NonNull Button alreadyRegisteredBtn, @NonNull Button googleBtn, @NonNull Button newUserBtn) {
    this.rootView = rootView;
    this.alreadyRegisteredBtn = alreadyRegisteredBtn;
    this.googleBtn = googleBtn;
    this.newUserBtn = newUserBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterDialogCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterDialogCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind gets the dialog content's own root; attaching happens only through
    // the explicit addView below.
    View root = inflater.inflate(R.layout.register_dialog_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterDialogCustomBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so the throw below always names the button whose search failed.
    missingId: {
      id = R.id.alreadyRegisteredBtn;
      Button alreadyRegisteredBtn = ViewBindings.findChildViewById(rootView, id);
      if (alreadyRegisteredBtn == null) {
        break missingId;
      }

      id = R.id.googleBtn;
      Button googleBtn = ViewBindings.findChildViewById(rootView, id);
      if (googleBtn == null) {
        break missingId;
      }

      id = R.id.newUserBtn;
      Button newUserBtn = ViewBindings.findChildViewById(rootView, id);
      if (newUserBtn == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new RegisterDialogCustomBinding((LinearLayout) rootView, alreadyRegisteredBtn,
          googleBtn, newUserBtn);
    }
    // For example, if googleBtn is absent, alreadyRegisteredBtn was already found, newUserBtn is
    // never searched, and the message names googleBtn's resource.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
