/*
 * Builds a typed holder for the item_appeal layout, whose root is a SwipeRevealLayout holding nine
 * other named views. inflate creates the view tree and passes its root to bind. bind looks up the
 * children in a fixed order, takes the root itself as the swipeRevealView entry, and calls the
 * private constructor only when every lookup has returned a view. Every field of an instance is
 * therefore non-null.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.SwipeRevealLayout;

public final class ItemAppealBinding implements ViewBinding {
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView counter;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final TextView sentDateView;

  @NonNull
  public final ImageView swipeIcon;

  @NonNull
  public final LinearLayout swipeItem;

  /**
   * This is the same object as rootView: bind takes the root itself, not a child found by id.
   */
  @NonNull
  public final SwipeRevealLayout swipeRevealView;

  @NonNull
  public final TextView swipeText;

  @NonNull
  public final TextView topic;

  /**
   * The root is passed twice, as rootView and as swipeRevealView. Both hold one object, so a
   * change made through either field shows in the other.
   */
  private ItemAppealBinding(@NonNull SwipeRevealLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView counter, @NonNull ImageView icon, @NonNull ConstraintLayout item,
      @NonNull TextView sentDateView, @NonNull ImageView swipeIcon,
      @NonNull LinearLayout swipeItem, @NonNull SwipeRevealLayout swipeRevealView,
      @NonNull TextView swipeText, @NonNull TextView topic) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.counter = counter;
    this.icon = icon;
    this.item = item;
    this.sentDateView = sentDateView;
    this.swipeIcon = swipeIcon;
    this.swipeItem = swipeItem;
    this.swipeRevealView = swipeRevealView;
    this.swipeText = swipeText;
    this.topic = topic;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false. parent only supplies layout params, and the manual addView below
    // keeps the return value as the layout root.
    View root = inflater.inflate(R.layout.item_appeal, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppealBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // Lookups stop at the first missing view. Example: if arrow and counter are found but icon is
    // not, id still holds R.id.icon and the message names icon.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = (ImageView) rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.counter;
      TextView counter = (TextView) rootView.findViewById(id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.item;
      ConstraintLayout item = (ConstraintLayout) rootView.findViewById(id);
      if (item == null) {
        break missingId;
      }

      id = R.id.sentDateView;
      TextView sentDateView = (TextView) rootView.findViewById(id);
      if (sentDateView == null) {
        break missingId;
      }

      id = R.id.swipeIcon;
      ImageView swipeIcon = (ImageView) rootView.findViewById(id);
      if (swipeIcon == null) {
        break missingId;
      }

      id = R.id.swipeItem;
      LinearLayout swipeItem = (LinearLayout) rootView.findViewById(id);
      if (swipeItem == null) {
        break missingId;
      }

      // The root is cast here, partway through the lookups, so a root that is not a
      // SwipeRevealLayout throws ClassCastException before swipeText and topic are ever searched.
      // This step leaves id unchanged and never breaks out.
      SwipeRevealLayout swipeRevealView = (SwipeRevealLayout) rootView;

      id = R.id.swipeText;
      TextView swipeText = (TextView) rootView.findViewById(id);
      if (swipeText == null) {
        break missingId;
      }

      id = R.id.topic;
      TextView topic = (TextView) rootView.findViewById(id);
      if (topic == null) {
        break missingId;
      }

      // rootView and swipeRevealView receive the same root, cast a second time.
      return new ItemAppealBinding((SwipeRevealLayout) rootView, arrow, counter, icon, item,
          sentDateView, swipeIcon, swipeItem, swipeRevealView, swipeText, topic);
    }
    // If every view up to swipeItem is found but swipeText is missing, id is R.id.swipeText when
    // execution reaches this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
