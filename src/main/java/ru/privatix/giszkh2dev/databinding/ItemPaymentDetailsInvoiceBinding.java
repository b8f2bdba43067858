/*
 * Binds the item_payment_details_invoice layout, whose LinearLayout root holds an amount TextView,
 * an icon ImageView, an invoice number TextView and a status TextView. The inflate overloads build
 * the tree and pass the root to bind. bind looks up each child by its underscore id and stores it
 * in a camel case field. It throws with the first missing id if any lookup fails.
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

public final class ItemPaymentDetailsInvoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView invoiceNumberText;

  @NonNull
  public final TextView statusText;

  private ItemPaymentDetailsInvoiceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amountText, @NonNull ImageView iconImage,
      @NonNull TextView invoiceNumberText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.iconImage = iconImage;
    this.invoiceNumberText = invoiceNumberText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentDetailsInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's XML layout params are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentDetailsInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the returned view is the layout root, not parent.
    View root = inflater.inflate(R.layout.item_payment_details_invoice, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentDetailsInvoiceBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    // The resource ids use underscores while the fields use camel case, so amountText is found
    // under amount_text, and so on for each child.
    missingId: {
      id = R.id.amount_text;
      TextView amountText = rootView.findViewById(id);
      if (amountText == null) {
        break missingId;
      }

      // Assigned as ImageView, so a view of another class under icon_image throws
      // ClassCastException here.
      id = R.id.icon_image;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.invoice_number_text;
      TextView invoiceNumberText = rootView.findViewById(id);
      if (invoiceNumberText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The root must be a LinearLayout for this
      // cast.
      return new ItemPaymentDetailsInvoiceBinding((LinearLayout) rootView, amountText, iconImage,
          invoiceNumberText, statusText);
    }
    // The message carries the underscore resource name, for example status_text, not the field
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
