/*
 * Binds item_dashboard: a ConstraintLayout root with a barrier, an icon, and counter, status and
 * title text views, plus the root again as layout. bind resolves barrier, counterText and icon,
 * takes the root as layout, then resolves statusText and titleText. The first absent ID ends the
 * lookups and is named in the thrown NullPointerException.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier is a helper view whose position follows the outermost edge of the
   * views it references; findViewById finds it like any other child.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView titleText;

  private ItemDashboardBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull TextView counterText, @NonNull ImageView icon, @NonNull ConstraintLayout layout,
      @NonNull TextView statusText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.counterText = counterText;
    this.icon = icon;
    this.layout = layout;
    this.statusText = statusText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returned unattached so bind gets the ConstraintLayout root; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters for the message. For example, if barrier and counterText exist but icon does
      // not, id ends as R.id.icon and the layout cast is never reached.
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.counterText;
      TextView counterText = rootView.findViewById(id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // No lookup here, so id keeps R.id.icon; a root that is not a ConstraintLayout fails with
      // ClassCastException.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.statusText;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemDashboardBinding((ConstraintLayout) rootView, barrier, counterText, icon,
          layout, statusText, titleText);
    }
    // Reached only through a break, so the name is always one of the five child IDs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
