/*
 * Binds an insurance-product document row to six child views, two images and four text views,
 * under a LinearLayout root. The one-argument inflate delegates to the three-argument form with no
 * parent, which inflates without attaching, optionally adds the root to the parent and then calls
 * bind. bind checks the children in a fixed order and stops at the first one not found, so a
 * layout missing several views reports only the earliest in that order. All fields are final and
 * set once, so a holder stays tied to the view it was built from.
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

public final class ItemInsuranceProductsDocumentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chooseInsurance;

  @NonNull
  public final ImageView iconArrow;

  @NonNull
  public final ImageView iconPaymentDocument;

  @NonNull
  public final TextView impossibleChange;

  @NonNull
  public final TextView insuranceProductName;

  @NonNull
  public final TextView settlementPeriod;

  private ItemInsuranceProductsDocumentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chooseInsurance, @NonNull ImageView iconArrow,
      @NonNull ImageView iconPaymentDocument, @NonNull TextView impossibleChange,
      @NonNull TextView insuranceProductName, @NonNull TextView settlementPeriod) {
    this.rootView = rootView;
    this.chooseInsurance = chooseInsurance;
    this.iconArrow = iconArrow;
    this.iconPaymentDocument = iconPaymentDocument;
    this.impossibleChange = impossibleChange;
    this.insuranceProductName = insuranceProductName;
    this.settlementPeriod = settlementPeriod;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInsuranceProductsDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes from the XML are not turned into layout
    // params until the row is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInsuranceProductsDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_insurance_products_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInsuranceProductsDocumentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Example of the order mattering: if both icon_arrow and settlement_period are absent, the
      // block is left at icon_arrow, so only that name appears in the message.
      id = R.id.choose_insurance;
      TextView chooseInsurance = rootView.findViewById(id);
      if (chooseInsurance == null) {
        break missingId;
      }

      id = R.id.icon_arrow;
      ImageView iconArrow = rootView.findViewById(id);
      if (iconArrow == null) {
        break missingId;
      }

      id = R.id.icon_payment_document;
      ImageView iconPaymentDocument = rootView.findViewById(id);
      if (iconPaymentDocument == null) {
        break missingId;
      }

      id = R.id.impossible_change;
      TextView impossibleChange = rootView.findViewById(id);
      if (impossibleChange == null) {
        break missingId;
      }

      id = R.id.insurance_product_name;
      TextView insuranceProductName = rootView.findViewById(id);
      if (insuranceProductName == null) {
        break missingId;
      }

      id = R.id.settlement_period;
      TextView settlementPeriod = rootView.findViewById(id);
      if (settlementPeriod == null) {
        break missingId;
      }

      // Every child has been checked non-null by this point; the root's type is not checked before
      // this cast, so a root other than LinearLayout throws ClassCastException.
      return new ItemInsuranceProductsDocumentBinding((LinearLayout) rootView, chooseInsurance,
          iconArrow, iconPaymentDocument, impossibleChange, insuranceProductName, settlementPeriod);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
