/*
 * Binds a notification row to an arrow image, an indicator View and three text views under a
 * LinearLayout root. The inflate overloads inflate without attaching, optionally add the row to a
 * parent, then call bind; bind may also wrap an already inflated row. bind resolves the five
 * children in a fixed order and throws a NullPointerException naming the first missing id. It
 * builds the holder only once all five are found.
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

public final class ItemNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageArrow;

  /**
   * Kept as a plain View, so the layout may use any view class under this id.
   */
  @NonNull
  public final View indicator;

  @NonNull
  public final TextView notificationDate;

  @NonNull
  public final TextView notificationTitle;

  @NonNull
  public final TextView organizationName;

  private ItemNotificationBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageArrow,
      @NonNull View indicator, @NonNull TextView notificationDate,
      @NonNull TextView notificationTitle, @NonNull TextView organizationName) {
    this.rootView = rootView;
    this.imageArrow = imageArrow;
    this.indicator = indicator;
    this.notificationDate = notificationDate;
    this.notificationTitle = notificationTitle;
    this.organizationName = organizationName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below so the inflater returns the row root, not the parent,
    // and bind searches the right tree.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookups run imageArrow, indicator, notificationDate, notificationTitle, organizationName;
      // with notificationDate and organizationName both missing, the block exits at
      // notificationDate and only that name is reported.
      id = R.id.imageArrow;
      ImageView imageArrow = rootView.findViewById(id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.indicator;
      View indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.notificationDate;
      TextView notificationDate = rootView.findViewById(id);
      if (notificationDate == null) {
        break missingId;
      }

      id = R.id.notificationTitle;
      TextView notificationTitle = rootView.findViewById(id);
      if (notificationTitle == null) {
        break missingId;
      }

      id = R.id.organizationName;
      TextView organizationName = rootView.findViewById(id);
      if (organizationName == null) {
        break missingId;
      }

      // The root's type is checked only here; anything other than a LinearLayout throws
      // ClassCastException.
      return new ItemNotificationBinding((LinearLayout) rootView, imageArrow, indicator,
          notificationDate, notificationTitle, organizationName);
    }
    // If the id has no name, getResourceName throws Resources.NotFoundException, which replaces
    // the missing-view message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
