/*
 * Builds a typed holder for the item_appeal_consideration_header layout, a LinearLayout root with
 * seven named children. inflate creates the view tree and passes its root to bind. bind finds the
 * children one by one, in the order listed, stops at the first that is absent, and otherwise casts
 * the root and calls the private constructor. Every field of an instance is therefore non-null.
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

public final class ItemAppealConsiderationHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actualDate;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final TextView message;

  /**
   * Typed as a plain View, so bind needs no cast for it and accepts any view class with this id.
   */
  @NonNull
  public final View newInfoIndicator;

  @NonNull
  public final TextView performer;

  @NonNull
  public final TextView performerLabel;

  @NonNull
  public final TextView plannedDate;

  /**
   * The constructor only stores the arguments. The null checks happen in bind, which is the sole
   * caller.
   */
  private ItemAppealConsiderationHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actualDate, @NonNull TextView dateLabel, @NonNull TextView message,
      @NonNull View newInfoIndicator, @NonNull TextView performer,
      @NonNull TextView performerLabel, @NonNull TextView plannedDate) {
    this.rootView = rootView;
    this.actualDate = actualDate;
    this.dateLabel = dateLabel;
    this.message = message;
    this.newInfoIndicator = newInfoIndicator;
    this.performer = performer;
    this.performerLabel = performerLabel;
    this.plannedDate = plannedDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppealConsiderationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppealConsiderationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false. parent only supplies layout params, and the manual addView below
    // keeps the return value as the layout root.
    View root = inflater.inflate(R.layout.item_appeal_consideration_header, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppealConsiderationHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // Views are searched in declaration order and the search stops at the first one missing. Later
    // views are not searched, so only that first missing view is reported.
    missingId: {
      id = R.id.actualDate;
      // A view found under this id that is not a TextView throws ClassCastException here, not the
      // missing-view error. The same holds for each TextView lookup below.
      TextView actualDate = (TextView) rootView.findViewById(id);
      if (actualDate == null) {
        break missingId;
      }

      id = R.id.dateLabel;
      TextView dateLabel = (TextView) rootView.findViewById(id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.newInfoIndicator;
      View newInfoIndicator = rootView.findViewById(id);
      if (newInfoIndicator == null) {
        break missingId;
      }

      id = R.id.performer;
      TextView performer = (TextView) rootView.findViewById(id);
      if (performer == null) {
        break missingId;
      }

      id = R.id.performerLabel;
      TextView performerLabel = (TextView) rootView.findViewById(id);
      if (performerLabel == null) {
        break missingId;
      }

      id = R.id.plannedDate;
      TextView plannedDate = (TextView) rootView.findViewById(id);
      if (plannedDate == null) {
        break missingId;
      }

      // The root is cast only after all seven children are found, so a root that is not a
      // LinearLayout fails here.
      return new ItemAppealConsiderationHeaderBinding((LinearLayout) rootView, actualDate,
          dateLabel, message, newInfoIndicator, performer, performerLabel, plannedDate);
    }
    // Example: if actualDate through newInfoIndicator are found but performer is not, id still
    // holds R.id.performer and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
