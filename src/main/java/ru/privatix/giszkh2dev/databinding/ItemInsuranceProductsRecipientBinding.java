/*
 * Holds the recipient-name text view of an inflated row whose root is a RelativeLayout. Both
 * inflate overloads inflate the layout without attaching, add it to the parent only on request and
 * hand the root to bind. bind finds the one child by id and throws a NullPointerException naming
 * the id when it is missing.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppTextView;

public final class ItemInsuranceProductsRecipientBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppTextView recipientName;

  private ItemInsuranceProductsRecipientBinding(@NonNull RelativeLayout rootView,
      @NonNull AppTextView recipientName) {
    this.rootView = rootView;
    this.recipientName = recipientName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInsuranceProductsRecipientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInsuranceProductsRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the return value the row root instead of the parent, which is what bind must
    // receive.
    View root = inflater.inflate(R.layout.item_insurance_products_recipient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInsuranceProductsRecipientBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recipient_name;
      AppTextView recipientName = rootView.findViewById(id);
      if (recipientName == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout fails this cast with ClassCastException.
      return new ItemInsuranceProductsRecipientBinding((RelativeLayout) rootView, recipientName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
