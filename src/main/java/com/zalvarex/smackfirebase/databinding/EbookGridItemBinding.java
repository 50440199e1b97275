/*
 * Wraps the ebook_grid_item layout, giving typed access to two ImageViews, a CardView and a
 * TextView under a RelativeLayout root. inflate produces the view tree and bind locates each child
 * by id. The constructor runs only after all four lookups succeed; the first missing id is
 * reported by name in a NullPointerException.
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvarex.smackfirebase.R;

public final class EbookGridItemBinding implements ViewBinding {
  /**
   * Root of the tree; bind requires it to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView downloadedImg;

  @NonNull
  public final CardView ebookCard;

  @NonNull
  public final TextView ebookName;

  @NonNull
  public final ImageView ebookThumbnail;

  private EbookGridItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView downloadedImg, @NonNull CardView ebookCard, @NonNull TextView ebookName,
      @NonNull ImageView ebookThumbnail) {
    this.rootView = rootView;
    this.downloadedImg = downloadedImg;
    this.ebookCard = ebookCard;
    this.ebookName = ebookName;
    this.ebookThumbnail = ebookThumbnail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EbookGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbookGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only provides layout params; addView below does the attaching, so
    // attachToParent=true with a null parent fails there.
    View root = inflater.inflate(R.layout.ebook_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbookGridItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go in the order downloadedImg, ebookCard, ebookName, ebookThumbnail. The first null
    // exits the block with id still set to that view's id, so only one missing view is reported
    // per call.
    missingId: {
      id = R.id.downloadedImg;
      ImageView downloadedImg = ViewBindings.findChildViewById(rootView, id);
      if (downloadedImg == null) {
        break missingId;
      }

      id = R.id.ebookCard;
      CardView ebookCard = ViewBindings.findChildViewById(rootView, id);
      if (ebookCard == null) {
        break missingId;
      }

      id = R.id.ebookName;
      TextView ebookName = ViewBindings.findChildViewById(rootView, id);
      if (ebookName == null) {
        break missingId;
      }

      id = R.id.ebookThumbnail;
      ImageView ebookThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ebookThumbnail == null) {
        break missingId;
      }

      // Casting here means a wrong root type is detected only after every child was found.
      return new EbookGridItemBinding((RelativeLayout) rootView, downloadedImg, ebookCard,
          ebookName, ebookThumbnail);
    }
    // Resource name of the missing id, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
