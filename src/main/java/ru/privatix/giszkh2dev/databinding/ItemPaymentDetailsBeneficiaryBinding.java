/*
 * Binds the item_payment_details_beneficiary layout, whose LinearLayout root holds two TextViews,
 * titleTextBeneficiary and valueTextBeneficiary. The inflate overloads build the tree and hand its
 * root to bind. bind finds both children by id in that order and throws with the name of the first
 * id that is missing.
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

public final class ItemPaymentDetailsBeneficiaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTextBeneficiary;

  @NonNull
  public final TextView valueTextBeneficiary;

  private ItemPaymentDetailsBeneficiaryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleTextBeneficiary, @NonNull TextView valueTextBeneficiary) {
    this.rootView = rootView;
    this.titleTextBeneficiary = titleTextBeneficiary;
    this.valueTextBeneficiary = valueTextBeneficiary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentDetailsBeneficiaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root's XML layout params are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentDetailsBeneficiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because true would make the inflater return parent, not the layout
    // root that bind needs.
    View root = inflater.inflate(R.layout.item_payment_details_beneficiary, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentDetailsBeneficiaryBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    // If titleTextBeneficiary is missing, the lookup stops there and valueTextBeneficiary is never
    // searched.
    missingId: {
      id = R.id.titleTextBeneficiary;
      TextView titleTextBeneficiary = rootView.findViewById(id);
      if (titleTextBeneficiary == null) {
        break missingId;
      }

      id = R.id.valueTextBeneficiary;
      TextView valueTextBeneficiary = rootView.findViewById(id);
      if (valueTextBeneficiary == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout; any other root type throws ClassCastException at
      // this cast.
      return new ItemPaymentDetailsBeneficiaryBinding((LinearLayout) rootView,
          titleTextBeneficiary, valueTextBeneficiary);
    }
    // Resolves the id left over from the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
