/*
 * Wraps the confirm-beneficiary item: a ConstraintLayout root holding an amount text, a date text
 * and an info image. Callers inflate through the overloads or pass an existing view to bind. bind
 * finds the three children in the order amountText, dateText, infoImage, and builds the object
 * only when all are present.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemPaymentPdsDocumentConfirmBeneficiaryBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView amountText;

  public final TextView dateText;

  public final ImageView infoImage;

  private ItemPaymentPdsDocumentConfirmBeneficiaryBinding(ConstraintLayout rootView,
      TextView amountText, TextView dateText, ImageView infoImage) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.dateText = dateText;
    this.infoImage = infoImage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemPaymentPdsDocumentConfirmBeneficiaryBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPaymentPdsDocumentConfirmBeneficiaryBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the inflater returns the layout root. The addView below attaches it
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_payment_pds_document_confirm_beneficiary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPaymentPdsDocumentConfirmBeneficiaryBinding bind(View rootView) {
    int id;
    // Leaving this block early skips the constructor and falls through to the throw, with id set
    // to whichever lookup failed first.
    missingId: {
      id = R.id.amountText;
      TextView amountText = rootView.findViewById(id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.infoImage;
      ImageView infoImage = rootView.findViewById(id);
      if (infoImage == null) {
        break missingId;
      }

      return new ItemPaymentPdsDocumentConfirmBeneficiaryBinding((ConstraintLayout) rootView,
          amountText, dateText, infoImage);
    }
    // Turns the numeric id into its resource name so the message names the view, such as
    // id/dateText when only the date is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
