/*
 * Holds typed references to the views of the activity_begin layout: a RelativeLayout root with two
 * LinearLayout panels and a ViewPager2. inflate builds the layout and passes it to bind, which
 * looks up each child by id and throws if any is absent, so a returned binding never has a null
 * field; getRoot hands back the root view.
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zalvarex.smackfirebase.R;

public final class ActivityBeginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout chooseGradeSquare;

  @NonNull
  public final ViewPager2 container;

  @NonNull
  public final LinearLayout mainSquare;

  private ActivityBeginBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout chooseGradeSquare, @NonNull ViewPager2 container,
      @NonNull LinearLayout mainSquare) {
    this.rootView = rootView;
    this.chooseGradeSquare = chooseGradeSquare;
    this.container = container;
    this.mainSquare = mainSquare;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBeginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBeginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply LayoutParams while adding stays
    // explicit; attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_begin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBeginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so a failed lookup leaves the missing view's id
    // for the error message after the block.
    missingId: {
      id = R.id.choose_grade_square;
      LinearLayout chooseGradeSquare = ViewBindings.findChildViewById(rootView, id);
      if (chooseGradeSquare == null) {
        break missingId;
      }

      id = R.id.container;
      ViewPager2 container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.main_square;
      LinearLayout mainSquare = ViewBindings.findChildViewById(rootView, id);
      if (mainSquare == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed in is not a RelativeLayout.
      return new ActivityBeginBinding((RelativeLayout) rootView, chooseGradeSquare, container,
          mainSquare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
