/*
 * Holds the single address text view of an inflated row whose root is a RelativeLayout. Both
 * inflate overloads funnel into bind, which looks the address view up by id and throws a
 * NullPointerException naming that id when it is absent. The root is stored only so getRoot can
 * return it.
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

public final class ItemInsuranceProductAddressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppTextView address;

  private ItemInsuranceProductAddressBinding(@NonNull RelativeLayout rootView,
      @NonNull AppTextView address) {
    this.rootView = rootView;
    this.address = address;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInsuranceProductAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInsuranceProductAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the row's own root, which bind needs; attaching is
    // done by the addView below when requested.
    View root = inflater.inflate(R.layout.item_insurance_product_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInsuranceProductAddressBinding bind(@NonNull View rootView) {
    // Set before the lookup so the error path can report which id failed.
    int id;
    missingId: {
      id = R.id.address;
      AppTextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ItemInsuranceProductAddressBinding((RelativeLayout) rootView, address);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
