/*
 * Exposes the text views, pay button and toolbar of the activity_payment_free_confirm layout,
 * whose root must be a LinearLayout, as final fields. An instance is built either through inflate,
 * which creates the tree from the layout resource and passes its root to bind, or through bind
 * alone on an existing tree. bind resolves each child by ID in declaration order. It then either
 * returns an instance with every field set or throws. A returned instance therefore never holds a
 * null view.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.privatix.giszkh2.R;

public final class ActivityPaymentFreeConfirmBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView accountNumberView;

  public final TextView bankInn;

  public final TextView bankKpp;

  public final TextView bankName;

  public final TextView bik;

  public final TextView correspondentAccount;

  public final TextView inn;

  public final TextView kpp;

  public final TextView operatingAccount;

  public final TextView organizationName;

  public final FloatingActionButton payButton;

  public final TextView paymentPeriod;

  public final TextView paymentSumView;

  public final Toolbar toolbar;

  /**
   * Private, so bind is the only way to build an instance, and its null checks always run before
   * any field is assigned.
   */
  private ActivityPaymentFreeConfirmBinding(LinearLayout rootView, TextView accountNumberView,
      TextView bankInn, TextView bankKpp, TextView bankName, TextView bik,
      TextView correspondentAccount, TextView inn, TextView kpp, TextView operatingAccount,
      TextView organizationName, FloatingActionButton payButton, TextView paymentPeriod,
      TextView paymentSumView, Toolbar toolbar) {
    this.rootView = rootView;
    this.accountNumberView = accountNumberView;
    this.bankInn = bankInn;
    this.bankKpp = bankKpp;
    this.bankName = bankName;
    this.bik = bik;
    this.correspondentAccount = correspondentAccount;
    this.inn = inn;
    this.kpp = kpp;
    this.operatingAccount = operatingAccount;
    this.organizationName = organizationName;
    this.payButton = payButton;
    this.paymentPeriod = paymentPeriod;
    this.paymentSumView = paymentSumView;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached to anything.
   */
  public static ActivityPaymentFreeConfirmBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPaymentFreeConfirmBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create fitting layout parameters. The false
    // flag makes inflate return the layout root itself, and the root is then attached separately
    // when the caller asks for it.
    View root = inflater.inflate(R.layout.activity_payment_free_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPaymentFreeConfirmBinding bind(View rootView) {
    int id;
    // The lookups run in this order, so when several views are missing, the exception names
    // whichever one comes first here, for example accountNumberView before bankInn.
    missingId: {
      id = R.id.accountNumberView;
      TextView accountNumberView = rootView.findViewById(id);
      if (accountNumberView == null) {
        break missingId;
      }

      id = R.id.bankInn;
      TextView bankInn = rootView.findViewById(id);
      if (bankInn == null) {
        break missingId;
      }

      id = R.id.bankKpp;
      TextView bankKpp = rootView.findViewById(id);
      if (bankKpp == null) {
        break missingId;
      }

      id = R.id.bankName;
      TextView bankName = rootView.findViewById(id);
      if (bankName == null) {
        break missingId;
      }

      id = R.id.bik;
      TextView bik = rootView.findViewById(id);
      if (bik == null) {
        break missingId;
      }

      id = R.id.correspondentAccount;
      TextView correspondentAccount = rootView.findViewById(id);
      if (correspondentAccount == null) {
        break missingId;
      }

      id = R.id.inn;
      TextView inn = rootView.findViewById(id);
      if (inn == null) {
        break missingId;
      }

      id = R.id.kpp;
      TextView kpp = rootView.findViewById(id);
      if (kpp == null) {
        break missingId;
      }

      id = R.id.operatingAccount;
      TextView operatingAccount = rootView.findViewById(id);
      if (operatingAccount == null) {
        break missingId;
      }

      id = R.id.organizationName;
      TextView organizationName = rootView.findViewById(id);
      if (organizationName == null) {
        break missingId;
      }

      id = R.id.payButton;
      FloatingActionButton payButton = rootView.findViewById(id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.paymentPeriod;
      TextView paymentPeriod = rootView.findViewById(id);
      if (paymentPeriod == null) {
        break missingId;
      }

      id = R.id.paymentSumView;
      TextView paymentSumView = rootView.findViewById(id);
      if (paymentSumView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type throws
      // ClassCastException here, even though every child was already found.
      return new ActivityPaymentFreeConfirmBinding((LinearLayout) rootView, accountNumberView,
          bankInn, bankKpp, bankName, bik, correspondentAccount, inn, kpp, operatingAccount,
          organizationName, payButton, paymentPeriod, paymentSumView, toolbar);
    }
    // Turns the numeric ID left in id into its full resource name. A missing bik view, for
    // example, gives a message ending in the package:type/entry name for id/bik.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view throws instead of returning null, so callers never receive a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
