/*
 * Wraps the download_diag layout: a ProgressBar and three TextViews under a LinearLayout root. The
 * inflate overloads create the tree and pass it to bind, which finds each of the four views by id.
 * The binding is built only when all four are present, so its fields are never null.
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvarex.smackfirebase.R;

public final class DownloadDiagBinding implements ViewBinding {
  /**
   * Root view cast from the argument to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final TextView messageTxt;

  @NonNull
  public final TextView percentTxt;

  @NonNull
  public final TextView titleTxt;

  private DownloadDiagBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar downloadProgress, @NonNull TextView messageTxt,
      @NonNull TextView percentTxt, @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.downloadProgress = downloadProgress;
    this.messageTxt = messageTxt;
    this.percentTxt = percentTxt;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadDiagBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the root's own layout params are then not generated from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadDiagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call. When attachToParent is true the root is added with
    // addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.download_diag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadDiagBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before every lookup, so after a break it names the view that was not
    // found; for example, a layout without percentTxt yields a message naming percentTxt, with
    // downloadProgress and messageTxt already resolved.
    missingId: {
      id = R.id.downloadProgress;
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.messageTxt;
      TextView messageTxt = ViewBindings.findChildViewById(rootView, id);
      if (messageTxt == null) {
        break missingId;
      }

      id = R.id.percentTxt;
      TextView percentTxt = ViewBindings.findChildViewById(rootView, id);
      if (percentTxt == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // Reached only if all four lookups returned views.
      return new DownloadDiagBinding((LinearLayout) rootView, downloadProgress, messageTxt,
          percentTxt, titleTxt);
    }
    // Builds the error from the resource name of the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
