/*
 * Binds item_appeal_status_change, whose root is a CardView, to fields for date, status text, icon
 * and an indicator. bind first takes the card as the root itself, then finds four children by ID,
 * throwing with the name of the first ID not found. indicator is typed as plain View, so a view of
 * any class under that ID is accepted.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemAppealStatusChangeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as the root returned by getRoot; bind fills it by casting, without an ID lookup.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View indicator;

  @NonNull
  public final TextView status;

  private ItemAppealStatusChangeBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TextView date, @NonNull ImageView icon, @NonNull View indicator,
      @NonNull TextView status) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.date = date;
    this.icon = icon;
    this.indicator = indicator;
    this.status = status;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppealStatusChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppealStatusChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returned unattached so bind receives the CardView itself; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_appeal_status_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppealStatusChangeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a CardView fails with
      // ClassCastException; id is not read on that path, since no break comes before its first
      // assignment.
      CardView cardView = (CardView) rootView;

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.indicator;
      View indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      return new ItemAppealStatusChangeBinding((CardView) rootView, cardView, date, icon,
          indicator, status);
    }
    // The message carries the full resource name of the ID held in id at the break, for example
    // the indicator entry if only that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
