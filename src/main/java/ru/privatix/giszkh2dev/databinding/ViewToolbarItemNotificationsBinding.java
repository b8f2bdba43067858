/*
 * Binds the view_toolbar_item_notifications layout to typed fields. The ConstraintLayout root
 * holds a counter TextView and two AppCompatImageViews, one for the icon and one for progress.
 * inflate creates the view and passes it to bind. bind resolves the three children in order. It
 * returns an instance when all are present and throws otherwise.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ViewToolbarItemNotificationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A TextView that shows the count; this class only exposes it and never sets its text.
   */
  @NonNull
  public final TextView notificationsCounter;

  @NonNull
  public final AppCompatImageView notificationsIcon;

  /**
   * A second AppCompatImageView, separate from notificationsIcon, with its own required id.
   */
  @NonNull
  public final AppCompatImageView notificationsProgressImage;

  private ViewToolbarItemNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView notificationsCounter, @NonNull AppCompatImageView notificationsIcon,
      @NonNull AppCompatImageView notificationsProgressImage) {
    this.rootView = rootView;
    this.notificationsCounter = notificationsCounter;
    this.notificationsIcon = notificationsIcon;
    this.notificationsProgressImage = notificationsProgressImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarItemNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToolbarItemNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching yields this layout's root view, so bind receives
    // the ConstraintLayout and the layout parameters still match parent.
    View root = inflater.inflate(R.layout.view_toolbar_item_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolbarItemNotificationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run counter, icon, progress image; the first null stops the block with id set to
      // that view, so if only the progress image is missing, the message names
      // notificationsProgressImage.
      id = R.id.notificationsCounter;
      TextView notificationsCounter = (TextView) rootView.findViewById(id);
      if (notificationsCounter == null) {
        break missingId;
      }

      id = R.id.notificationsIcon;
      AppCompatImageView notificationsIcon = (AppCompatImageView) rootView.findViewById(id);
      if (notificationsIcon == null) {
        break missingId;
      }

      id = R.id.notificationsProgressImage;
      // The view under this id must be an AppCompatImageView or a subclass; a plain ImageView
      // fails the cast with ClassCastException.
      AppCompatImageView notificationsProgressImage = (AppCompatImageView) rootView.findViewById(id);
      if (notificationsProgressImage == null) {
        break missingId;
      }

      // The cast of the root throws ClassCastException if the view given to bind is not a
      // ConstraintLayout.
      return new ViewToolbarItemNotificationsBinding((ConstraintLayout) rootView,
          notificationsCounter, notificationsIcon, notificationsProgressImage);
    }
    // Reached only through a break; getResourceName converts the failing id into a name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
