/*
 * Wraps the confirm-organization item: a LinearLayout root holding a shadow view and a title text.
 * Inflation goes through the overloads into bind, which looks up shadow and then titleText and
 * throws naming the first one missing. The root is cast to LinearLayout.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemPaymentPdsDocumentConfirmOrganizationBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so the shadow id may belong to any view type.
   */
  public final View shadow;

  public final TextView titleText;

  private ItemPaymentPdsDocumentConfirmOrganizationBinding(LinearLayout rootView, View shadow,
      TextView titleText) {
    this.rootView = rootView;
    this.shadow = shadow;
    this.titleText = titleText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemPaymentPdsDocumentConfirmOrganizationBinding inflate(
      LayoutInflater inflater) {
    // No parent is given, so the root is inflated without parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  public static ItemPaymentPdsDocumentConfirmOrganizationBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_payment_pds_document_confirm_organization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPaymentPdsDocumentConfirmOrganizationBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.shadow;
      View shadow = rootView.findViewById(id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only if both lookups succeed. A null root would already have failed at the first
      // findViewById.
      return new ItemPaymentPdsDocumentConfirmOrganizationBinding((LinearLayout) rootView, shadow,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
