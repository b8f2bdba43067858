/*
 * Gives typed access to the activity_enter_payment_details layout, whose LinearLayout root holds
 * two EditText fields, an arrow ImageView, a confirm Button, two TextViews for the period and its
 * title, a selectPaymentPeriod LinearLayout and a Toolbar. inflate turns the layout resource into
 * a view tree and hands its root to bind, which finds all eight children by id. The result is
 * either an instance with every field set or a NullPointerException carrying the resource name of
 * the first id that findViewById could not resolve.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

/**
 * Fields are public and final: callers may change the views themselves but cannot replace them,
 * and the root is reachable only through getRoot.
 */
public final class ActivityEnterPaymentDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText accountNumberEdit;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final Button paymentConfirmButton;

  @NonNull
  public final TextView paymentPeriod;

  @NonNull
  public final TextView periodTitle;

  @NonNull
  public final LinearLayout selectPaymentPeriod;

  @NonNull
  public final EditText sumEdit;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Arguments are positional and several share a type, so two TextViews or two EditTexts passed in
   * swapped order would still compile; bind passes them in field order.
   */
  private ActivityEnterPaymentDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull EditText accountNumberEdit, @NonNull ImageView arrow,
      @NonNull Button paymentConfirmButton, @NonNull TextView paymentPeriod,
      @NonNull TextView periodTitle, @NonNull LinearLayout selectPaymentPeriod,
      @NonNull EditText sumEdit, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.accountNumberEdit = accountNumberEdit;
    this.arrow = arrow;
    this.paymentConfirmButton = paymentConfirmButton;
    this.paymentPeriod = paymentPeriod;
    this.periodTitle = periodTitle;
    this.selectPaymentPeriod = selectPaymentPeriod;
    this.sumEdit = sumEdit;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnterPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnterPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind must get the layout's root, which inflate returns only when attaching is off; attaching
    // to parent is therefore done separately below.
    View root = inflater.inflate(R.layout.activity_enter_payment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnterPaymentDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The eight lookups run in alphabetical order of their ids, so when several views are absent
    // the message names the alphabetically first, for example account_number_edit before sum_edit.
    missingId: {
      id = R.id.account_number_edit;
      EditText accountNumberEdit = ((EditText) rootView.findViewById(id));
      if (accountNumberEdit == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ((ImageView) rootView.findViewById(id));
      if (arrow == null) {
        break missingId;
      }

      id = R.id.payment_confirm_button;
      // Cast to the platform Button; subclasses of Button also pass, but an unrelated view type
      // throws ClassCastException.
      Button paymentConfirmButton = ((Button) rootView.findViewById(id));
      if (paymentConfirmButton == null) {
        break missingId;
      }

      id = R.id.payment_period;
      TextView paymentPeriod = ((TextView) rootView.findViewById(id));
      if (paymentPeriod == null) {
        break missingId;
      }

      id = R.id.period_title;
      TextView periodTitle = ((TextView) rootView.findViewById(id));
      if (periodTitle == null) {
        break missingId;
      }

      id = R.id.select_payment_period;
      LinearLayout selectPaymentPeriod = ((LinearLayout) rootView.findViewById(id));
      if (selectPaymentPeriod == null) {
        break missingId;
      }

      id = R.id.sum_edit;
      EditText sumEdit = ((EditText) rootView.findViewById(id));
      if (sumEdit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ((Toolbar) rootView.findViewById(id));
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityEnterPaymentDetailsBinding((LinearLayout) rootView, accountNumberEdit,
          arrow, paymentConfirmButton, paymentPeriod, periodTitle, selectPaymentPeriod, sumEdit,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
