/*
 * Gives typed access to the activity_insurance_products layout: a LinearLayout root with a
 * ListView, a noPaymentDocuments LinearLayout, a FloatingActionButton and a Toolbar. Both inflate
 * overloads feed the inflated root into bind, which resolves these four children by id and only
 * then builds the object. A missing child ends in a NullPointerException whose message carries
 * that child's resource name.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.privatix.giszkh2.R;

public final class ActivityInsuranceProductsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView insuranceProductsListView;

  @NonNull
  public final LinearLayout noPaymentDocuments;

  @NonNull
  public final FloatingActionButton payButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, and only after all four lookups returned non-null views, which the
   * NonNull annotations on the fields rely on.
   */
  private ActivityInsuranceProductsBinding(@NonNull LinearLayout rootView,
      @NonNull ListView insuranceProductsListView, @NonNull LinearLayout noPaymentDocuments,
      @NonNull FloatingActionButton payButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.insuranceProductsListView = insuranceProductsListView;
    this.noPaymentDocuments = noPaymentDocuments;
    this.payButton = payButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInsuranceProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInsuranceProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created unattached and added below, because with attaching on, inflate would
    // return parent and bind would then search and cast from the wrong root.
    View root = inflater.inflate(R.layout.activity_insurance_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInsuranceProductsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Leaving by break skips the constructor, so partial bindings are never returned; falling
    // through to the return is the only success path.
    missingId: {
      id = R.id.insurance_products_list_view;
      ListView insuranceProductsListView = ((ListView) rootView.findViewById(id));
      if (insuranceProductsListView == null) {
        break missingId;
      }

      id = R.id.no_payment_documents;
      LinearLayout noPaymentDocuments = ((LinearLayout) rootView.findViewById(id));
      if (noPaymentDocuments == null) {
        break missingId;
      }

      id = R.id.pay_button;
      FloatingActionButton payButton = ((FloatingActionButton) rootView.findViewById(id));
      if (payButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ((Toolbar) rootView.findViewById(id));
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityInsuranceProductsBinding((LinearLayout) rootView,
          insuranceProductsListView, noPaymentDocuments, payButton, toolbar);
    }
    // Reached only via break; the message uses the resource name in package:type/entry form rather
    // than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
