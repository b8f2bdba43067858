/*
 * Wraps the payment-document list item layout in an object whose public final fields hold its ten
 * child views, so callers reach them without repeated lookups. A caller either inflates the layout
 * through one of the inflate overloads, which both end in bind, or hands an already inflated view
 * straight to bind. bind resolves every child by id in a fixed order and builds the object only
 * when all ten are found. Otherwise it throws, naming the first absent id. The fields never change
 * after construction.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemPaymentDocumentsDocumentBinding implements ViewBinding {
  /**
   * The inflated layout root. bind casts it to ConstraintLayout, so a root of any other type fails
   * with ClassCastException before the object exists.
   */
  private final ConstraintLayout rootView;

  public final TextView amount;

  public final ImageView info;

  /**
   * A ConstraintLayout Group, whose visibility ConstraintLayout applies to the views the group
   * references.
   */
  public final Group paymentsInProgressGroup;

  public final ImageView paymentsInProgressImage;

  public final TextView paymentsInProgressLabel;

  public final Group samePeriodPaymentsGroup;

  public final ImageView samePeriodPaymentsImage;

  public final TextView samePeriodPaymentsLabel;

  /**
   * Looked up under R.id.selectBeneficiare, not under an id matching this field's name.
   */
  public final CheckBox selectBeneficiary;

  public final TextView text;

  private ItemPaymentDocumentsDocumentBinding(ConstraintLayout rootView, TextView amount,
      ImageView info, Group paymentsInProgressGroup, ImageView paymentsInProgressImage,
      TextView paymentsInProgressLabel, Group samePeriodPaymentsGroup,
      ImageView samePeriodPaymentsImage, TextView samePeriodPaymentsLabel,
      CheckBox selectBeneficiary, TextView text) {
    this.rootView = rootView;
    this.amount = amount;
    this.info = info;
    this.paymentsInProgressGroup = paymentsInProgressGroup;
    this.paymentsInProgressImage = paymentsInProgressImage;
    this.paymentsInProgressLabel = paymentsInProgressLabel;
    this.samePeriodPaymentsGroup = samePeriodPaymentsGroup;
    this.samePeriodPaymentsImage = samePeriodPaymentsImage;
    this.samePeriodPaymentsLabel = samePeriodPaymentsLabel;
    this.selectBeneficiary = selectBeneficiary;
    this.text = text;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent.
   */
  public static ItemPaymentDocumentsDocumentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it.
   * When it is false, parent may be null.
   */
  public static ItemPaymentDocumentsDocumentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build layout params from the parent
    // while addView below does the attaching. This way bind always receives the layout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.item_payment_documents_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPaymentDocumentsDocumentBinding bind(View rootView) {
    // id is updated before each lookup, so when a lookup fails and the block is left, it still
    // holds the id of the first missing view.
    int id;
    // Views are checked in the order below. For example, if both info and text are absent, id is
    // R.id.info when the block breaks, so only info is reported.
    missingId: {
      id = R.id.amount;
      TextView amount = rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      id = R.id.paymentsInProgressGroup;
      Group paymentsInProgressGroup = rootView.findViewById(id);
      if (paymentsInProgressGroup == null) {
        break missingId;
      }

      id = R.id.paymentsInProgressImage;
      ImageView paymentsInProgressImage = rootView.findViewById(id);
      if (paymentsInProgressImage == null) {
        break missingId;
      }

      id = R.id.paymentsInProgressLabel;
      TextView paymentsInProgressLabel = rootView.findViewById(id);
      if (paymentsInProgressLabel == null) {
        break missingId;
      }

      id = R.id.samePeriodPaymentsGroup;
      Group samePeriodPaymentsGroup = rootView.findViewById(id);
      if (samePeriodPaymentsGroup == null) {
        break missingId;
      }

      id = R.id.samePeriodPaymentsImage;
      ImageView samePeriodPaymentsImage = rootView.findViewById(id);
      if (samePeriodPaymentsImage == null) {
        break missingId;
      }

      id = R.id.samePeriodPaymentsLabel;
      TextView samePeriodPaymentsLabel = rootView.findViewById(id);
      if (samePeriodPaymentsLabel == null) {
        break missingId;
      }

      id = R.id.selectBeneficiare;
      CheckBox selectBeneficiary = rootView.findViewById(id);
      if (selectBeneficiary == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null.
      return new ItemPaymentDocumentsDocumentBinding((ConstraintLayout) rootView, amount, info,
          paymentsInProgressGroup, paymentsInProgressImage, paymentsInProgressLabel,
          samePeriodPaymentsGroup, samePeriodPaymentsImage, samePeriodPaymentsLabel,
          selectBeneficiary, text);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so a missing
    // amount view is reported with type id and entry amount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
