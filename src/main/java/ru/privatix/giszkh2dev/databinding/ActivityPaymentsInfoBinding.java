/*
 * Binds the activity_payments_info layout, a LinearLayout root holding ten TextView fields and a
 * Toolbar, to typed fields. Either inflate method inflates the layout without attaching it, adds
 * it to the parent if asked, and passes the root to bind. bind resolves every child by id in the
 * order the fields are declared and builds the binding only when all eleven are present. Otherwise
 * it throws a NullPointerException naming the first missing view.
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

public final class ActivityPaymentsInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountNumber;

  @NonNull
  public final TextView bankInn;

  @NonNull
  public final TextView bankKpp;

  @NonNull
  public final TextView bankName;

  @NonNull
  public final TextView bik;

  @NonNull
  public final TextView correspondentAccount;

  @NonNull
  public final TextView inn;

  @NonNull
  public final TextView kpp;

  @NonNull
  public final TextView operatingAccount;

  @NonNull
  public final TextView organizationName;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Ten of the eleven child parameters are TextView, so the compiler cannot catch two swapped
   * arguments. The order here must match the call in bind exactly, or fields such as inn and kpp
   * would point at each other's views.
   */
  private ActivityPaymentsInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountNumber, @NonNull TextView bankInn, @NonNull TextView bankKpp,
      @NonNull TextView bankName, @NonNull TextView bik, @NonNull TextView correspondentAccount,
      @NonNull TextView inn, @NonNull TextView kpp, @NonNull TextView operatingAccount,
      @NonNull TextView organizationName, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.accountNumber = accountNumber;
    this.bankInn = bankInn;
    this.bankKpp = bankKpp;
    this.bankName = bankName;
    this.bik = bik;
    this.correspondentAccount = correspondentAccount;
    this.inn = inn;
    this.kpp = kpp;
    this.operatingAccount = operatingAccount;
    this.organizationName = organizationName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; attachment happens in the next step, and a true
    // attachToParent with a null parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_payments_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentsInfoBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the current lookup, so the break leaves it on the first view not found. For
    // example, with bik missing, accountNumber, bankInn, bankKpp and bankName are found, the
    // search stops with id equal to R.id.bik, and the remaining six lookups never run.
    missingId: {
      id = R.id.accountNumber;
      TextView accountNumber = rootView.findViewById(id);
      if (accountNumber == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException rather than the
      // missing-view error.
      return new ActivityPaymentsInfoBinding((LinearLayout) rootView, accountNumber, bankInn,
          bankKpp, bankName, bik, correspondentAccount, inn, kpp, operatingAccount,
          organizationName, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
