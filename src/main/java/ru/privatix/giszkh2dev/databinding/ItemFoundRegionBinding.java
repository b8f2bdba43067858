/*
 * Wraps one inflated row layout that holds an arrow image and a region text, keeping direct
 * references to its child views so callers skip repeated lookups. Callers either inflate the
 * layout through one of the two inflate overloads or hand an existing view to bind, and both
 * routes end in bind. bind resolves each child by id and builds the holder. The root must be a
 * LinearLayout, and the layout field refers to that same root rather than to a separate child.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemFoundRegionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView region;

  private ItemFoundRegionBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull LinearLayout layout, @NonNull TextView region) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.layout = layout;
    this.region = region;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFoundRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFoundRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view the layout's own root, which bind
    // needs, while still giving it layout params that fit the parent; the addView below attaches
    // it only when asked.
    View root = inflater.inflate(R.layout.item_found_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFoundRegionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      // No lookup happens here: the root itself is cast and stored as layout, so a root of another
      // type fails with ClassCastException instead of the missing-view error.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.region;
      TextView region = rootView.findViewById(id);
      if (region == null) {
        break missingId;
      }

      return new ItemFoundRegionBinding((LinearLayout) rootView, arrow, layout, region);
    }
    // Reached only when a lookup returned null; id then holds the first missing id in lookup
    // order, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
