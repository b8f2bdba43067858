/*
 * Wraps a linear-layout banner with one required text view. Both inflate overloads end in bind,
 * which returns a holder for the root and that child or throws if the child cannot be found.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ViewBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the id vTvFinishDate; the field name and the id differ.
   */
  @NonNull
  public final TextView finishDateView;

  private ViewBannerBinding(@NonNull LinearLayout rootView, @NonNull TextView finishDateView) {
    this.rootView = rootView;
    this.finishDateView = finishDateView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the returned root is the banner layout. addView below does the
    // optional attaching.
    View root = inflater.inflate(R.layout.view_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBannerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.vTvFinishDate;
      TextView finishDateView = (TextView) rootView.findViewById(id);
      if (finishDateView == null) {
        break missingId;
      }

      // Casting the root assumes the layout's outer element is a LinearLayout. Otherwise this
      // throws ClassCastException rather than the missing-view error.
      return new ViewBannerBinding((LinearLayout) rootView, finishDateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
