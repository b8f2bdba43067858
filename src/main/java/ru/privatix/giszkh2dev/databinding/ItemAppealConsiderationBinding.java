/*
 * Builds a typed holder for the item_appeal_consideration layout, whose root is a ConstraintLayout
 * holding four child views found by id. bind looks those children up in order, reuses the root as
 * the rootLayout field, and calls the private constructor only once every lookup has succeeded, so
 * every field is non-null.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemAppealConsiderationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView icon;

  /**
   * Typed as a plain View, so bind needs no cast for it and accepts any view class with this id.
   */
  @NonNull
  public final View indicator;

  /**
   * The same object as rootView: bind assigns the root itself rather than searching for a child.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView title;

  private ItemAppealConsiderationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowImage, @NonNull TextView date, @NonNull ImageView icon,
      @NonNull View indicator, @NonNull ConstraintLayout rootLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.date = date;
    this.icon = icon;
    this.indicator = indicator;
    this.rootLayout = rootLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppealConsiderationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppealConsiderationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false. parent only supplies layout params, so the value returned below is
    // the layout root.
    View root = inflater.inflate(R.layout.item_appeal_consideration, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppealConsiderationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // Example: if arrowImage and date are found but icon is not, the block is left with id equal
    // to R.id.icon.
    missingId: {
      id = R.id.arrowImage;
      ImageView arrowImage = (ImageView) rootView.findViewById(id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = (TextView) rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.indicator;
      View indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      // This cast runs before title is searched, so a root that is not a ConstraintLayout throws
      // ClassCastException before the title lookup. The step does not change id.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as rootLayout, so both fields hold one object.
      return new ItemAppealConsiderationBinding((ConstraintLayout) rootView, arrowImage, date, icon,
          indicator, rootLayout, title);
    }
    // The resource name of whichever id was left in id becomes part of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
