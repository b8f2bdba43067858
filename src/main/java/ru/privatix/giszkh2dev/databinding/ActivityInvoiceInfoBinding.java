/*
 * Gives typed access to the activity_invoice_info layout: a LinearLayout root containing a divider
 * view, six TextViews for the awaiting text, payment, date, number, organization and total, and a
 * Toolbar. inflate builds the tree from the resource and delegates to bind, which checks the eight
 * children by id in alphabetical order and returns an instance only once all exist. If one is
 * absent, bind throws a NullPointerException naming it, so callers get either a complete binding
 * or none.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ActivityInvoiceInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Kept as a plain View, so any widget type carrying the divider id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView invoiceAwaitingText;

  @NonNull
  public final TextView invoicePayment;

  @NonNull
  public final TextView invoicePaymentDate;

  @NonNull
  public final TextView invoicePaymentNumber;

  @NonNull
  public final TextView invoicePaymentOrganization;

  @NonNull
  public final TextView invoiceTotal;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Six parameters are TextViews in a row, so their order here and in the call from bind must
   * match the fields exactly; the compiler cannot catch a swap.
   */
  private ActivityInvoiceInfoBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView invoiceAwaitingText, @NonNull TextView invoicePayment,
      @NonNull TextView invoicePaymentDate, @NonNull TextView invoicePaymentNumber,
      @NonNull TextView invoicePaymentOrganization, @NonNull TextView invoiceTotal,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.divider = divider;
    this.invoiceAwaitingText = invoiceAwaitingText;
    this.invoicePayment = invoicePayment;
    this.invoicePaymentDate = invoicePaymentDate;
    this.invoicePaymentNumber = invoicePaymentNumber;
    this.invoicePaymentOrganization = invoicePaymentOrganization;
    this.invoiceTotal = invoiceTotal;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvoiceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvoiceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_invoice_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvoiceInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.divider;
      // No cast is applied, so this lookup can only fail by returning null, unlike the TextView
      // lookups below, which also throw if the view type differs.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.invoice_awaiting_text;
      TextView invoiceAwaitingText = ((TextView) rootView.findViewById(id));
      if (invoiceAwaitingText == null) {
        break missingId;
      }

      id = R.id.invoice_payment;
      TextView invoicePayment = ((TextView) rootView.findViewById(id));
      if (invoicePayment == null) {
        break missingId;
      }

      id = R.id.invoice_payment_date;
      TextView invoicePaymentDate = ((TextView) rootView.findViewById(id));
      if (invoicePaymentDate == null) {
        break missingId;
      }

      id = R.id.invoice_payment_number;
      TextView invoicePaymentNumber = ((TextView) rootView.findViewById(id));
      if (invoicePaymentNumber == null) {
        break missingId;
      }

      id = R.id.invoice_payment_organization;
      TextView invoicePaymentOrganization = ((TextView) rootView.findViewById(id));
      if (invoicePaymentOrganization == null) {
        break missingId;
      }

      id = R.id.invoice_total;
      TextView invoiceTotal = ((TextView) rootView.findViewById(id));
      if (invoiceTotal == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ((Toolbar) rootView.findViewById(id));
      if (toolbar == null) {
        break missingId;
      }

      // The root cast needs the layout's top-level view to be a LinearLayout; the children found
      // by id are already typed above.
      return new ActivityInvoiceInfoBinding((LinearLayout) rootView, divider, invoiceAwaitingText,
          invoicePayment, invoicePaymentDate, invoicePaymentNumber, invoicePaymentOrganization,
          invoiceTotal, toolbar);
    }
    // getResourceName uses the same root's resources, turning R.id.invoice_total, say, into its
    // package:id/invoice_total name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
