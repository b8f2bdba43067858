/*
 * Binds the item_payment_details_sub_header layout, whose LinearLayout root holds two TextViews,
 * titleText and valueText. The inflate overloads create the tree and pass the root to bind. bind
 * finds both children in that order and throws with the first missing id's resource name.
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

public final class ItemPaymentDetailsSubHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  private ItemPaymentDetailsSubHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentDetailsSubHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached, and without a parent its XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentDetailsSubHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root rather than parent.
    View root = inflater.inflate(R.layout.item_payment_details_sub_header, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentDetailsSubHeaderBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    // Only two lookups. Example: if both are absent, titleText is reported, because the block is
    // left at the first null.
    missingId: {
      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout and runs only after both lookups succeed.
      return new ItemPaymentDetailsSubHeaderBinding((LinearLayout) rootView, titleText, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
