/*
 * Binds the item_payment_details_service layout, whose LinearLayout root holds an openInfoButton
 * ImageView plus titleTextService and valueTextService TextViews. Both inflate overloads end in
 * bind. bind looks up the three children by id in order, builds the binding when all exist, and
 * otherwise throws with the resource name of the first missing id.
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

public final class ItemPaymentDetailsServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ImageView even though named as a button, so only ImageView methods are available
   * without a cast.
   */
  @NonNull
  public final ImageView openInfoButton;

  @NonNull
  public final TextView titleTextService;

  @NonNull
  public final TextView valueTextService;

  private ItemPaymentDetailsServiceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView openInfoButton, @NonNull TextView titleTextService,
      @NonNull TextView valueTextService) {
    this.rootView = rootView;
    this.openInfoButton = openInfoButton;
    this.titleTextService = titleTextService;
    this.valueTextService = valueTextService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentDetailsServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is left unattached and the root's XML layout params are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentDetailsServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root that bind expects, not
    // parent.
    View root = inflater.inflate(R.layout.item_payment_details_service, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentDetailsServiceBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    // openInfoButton is checked first. If it is missing, neither text view is searched and the
    // message names openInfoButton.
    missingId: {
      id = R.id.openInfoButton;
      ImageView openInfoButton = rootView.findViewById(id);
      if (openInfoButton == null) {
        break missingId;
      }

      id = R.id.titleTextService;
      TextView titleTextService = rootView.findViewById(id);
      if (titleTextService == null) {
        break missingId;
      }

      id = R.id.valueTextService;
      TextView valueTextService = rootView.findViewById(id);
      if (valueTextService == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after every child was
      // found.
      return new ItemPaymentDetailsServiceBinding((LinearLayout) rootView, openInfoButton,
          titleTextService, valueTextService);
    }
    // Resolves the id of the failed lookup into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
