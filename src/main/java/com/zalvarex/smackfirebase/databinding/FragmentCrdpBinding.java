/*
 * Wraps the fragment_crdp layout: a LinearLayout root that contains a RecyclerView. bind looks up
 * only the RecyclerView by id; mainCrdp is the root view itself, cast rather than looked up. A
 * missing RecyclerView raises a NullPointerException naming its id.
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvarex.smackfirebase.R;

public final class FragmentCrdpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id; the only child that can cause bind to fail.
   */
  @NonNull
  public final RecyclerView gridRecycler;

  /**
   * Same object as rootView, so getRoot() and mainCrdp always refer to one view.
   */
  @NonNull
  public final LinearLayout mainCrdp;

  private FragmentCrdpBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView gridRecycler, @NonNull LinearLayout mainCrdp) {
    this.rootView = rootView;
    this.gridRecycler = gridRecycler;
    this.mainCrdp = mainCrdp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCrdpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCrdpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when present, only supplies layout params; attaching with addView happens next and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_crdp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCrdpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only gridRecycler is checked, so any break leaves id set to its id.
    missingId: {
      id = R.id.gridRecycler;
      RecyclerView gridRecycler = ViewBindings.findChildViewById(rootView, id);
      if (gridRecycler == null) {
        break missingId;
      }

      // No lookup here: mainCrdp is the root, and a non-LinearLayout root throws
      // ClassCastException at this cast.
      LinearLayout mainCrdp = (LinearLayout) rootView;

      return new FragmentCrdpBinding((LinearLayout) rootView, gridRecycler, mainCrdp);
    }
    // Turns the id of the missing RecyclerView into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
