/*
 * Wraps the choose_exam_info_item layout, exposing six child views (a LinearLayout, a Button, two
 * TextViews, a CardView and an ImageView) as final fields. The inflate overloads build the tree
 * and delegate to bind, which looks up each child by id in a fixed order and constructs the
 * binding only once all are found. Any missing child aborts with an exception naming its id.
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvarex.smackfirebase.R;

public final class ChooseExamInfoItemBinding implements ViewBinding {
  /**
   * Same object bind received, narrowed to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btn;

  @NonNull
  public final Button btnDwn;

  @NonNull
  public final TextView examName;

  @NonNull
  public final CardView ln;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView sizeTxt;

  private ChooseExamInfoItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btn,
      @NonNull Button btnDwn, @NonNull TextView examName, @NonNull CardView ln,
      @NonNull ImageView logoImage, @NonNull TextView sizeTxt) {
    this.rootView = rootView;
    this.btn = btn;
    this.btnDwn = btnDwn;
    this.examName = examName;
    this.ln = ln;
    this.logoImage = logoImage;
    this.sizeTxt = sizeTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseExamInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseExamInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root by hand afterwards, so with attachToParent=true
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.choose_exam_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseExamInfoItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first null. If both btn_dwn and logoImage are
    // missing, only btn_dwn is reported, because id still holds it when the break leaves the
    // block.
    missingId: {
      id = R.id.btn;
      LinearLayout btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.btn_dwn;
      Button btnDwn = ViewBindings.findChildViewById(rootView, id);
      if (btnDwn == null) {
        break missingId;
      }

      id = R.id.examName;
      TextView examName = ViewBindings.findChildViewById(rootView, id);
      if (examName == null) {
        break missingId;
      }

      id = R.id.ln;
      CardView ln = ViewBindings.findChildViewById(rootView, id);
      if (ln == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.sizeTxt;
      TextView sizeTxt = ViewBindings.findChildViewById(rootView, id);
      if (sizeTxt == null) {
        break missingId;
      }

      // The root cast happens here, after all six lookups, so a missing child is reported before a
      // wrong root type would be.
      return new ChooseExamInfoItemBinding((LinearLayout) rootView, btn, btnDwn, examName, ln,
          logoImage, sizeTxt);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
