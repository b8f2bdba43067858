/*
 * Holds typed references to the views of the item_payment_confirm_beneficiary layout. Its root is
 * a ConstraintLayout with sixteen child views: thirteen TextViews, two LinearLayouts (bodyGroup
 * and headerGroup) and a plain View named shadow. Either inflate overload builds the view tree and
 * passes its root to bind. bind looks up every child by id in a fixed order and builds the binding
 * only when all of them are found. Otherwise it throws with the resource name of the first id it
 * could not find.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemPaymentConfirmBeneficiaryBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it as a ConstraintLayout rather than a
   * plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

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
  public final LinearLayout bodyGroup;

  @NonNull
  public final TextView correspondentAccount;

  @NonNull
  public final LinearLayout headerGroup;

  @NonNull
  public final TextView inn;

  @NonNull
  public final TextView kpp;

  @NonNull
  public final TextView operatingAccount;

  @NonNull
  public final TextView organizationName;

  @NonNull
  public final TextView organizationNameLabel;

  @NonNull
  public final TextView paymentPeriod;

  @NonNull
  public final TextView paymentSum;

  /**
   * Typed only as View, so bind accepts any view class under this id and callers get no
   * widget-specific methods.
   */
  @NonNull
  public final View shadow;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   * Parameters follow the same alphabetical order as the fields and the lookups.
   */
  private ItemPaymentConfirmBeneficiaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountNumber, @NonNull TextView bankInn, @NonNull TextView bankKpp,
      @NonNull TextView bankName, @NonNull TextView bik, @NonNull LinearLayout bodyGroup,
      @NonNull TextView correspondentAccount, @NonNull LinearLayout headerGroup,
      @NonNull TextView inn, @NonNull TextView kpp, @NonNull TextView operatingAccount,
      @NonNull TextView organizationName, @NonNull TextView organizationNameLabel,
      @NonNull TextView paymentPeriod, @NonNull TextView paymentSum, @NonNull View shadow) {
    this.rootView = rootView;
    this.accountNumber = accountNumber;
    this.bankInn = bankInn;
    this.bankKpp = bankKpp;
    this.bankName = bankName;
    this.bik = bik;
    this.bodyGroup = bodyGroup;
    this.correspondentAccount = correspondentAccount;
    this.headerGroup = headerGroup;
    this.inn = inn;
    this.kpp = kpp;
    this.operatingAccount = operatingAccount;
    this.organizationName = organizationName;
    this.organizationNameLabel = organizationNameLabel;
    this.paymentPeriod = paymentPeriod;
    this.paymentSum = paymentSum;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes on the XML root are not turned into layout params, and
   * nothing is attached; the caller must add the returned root to a container.
   */
  @NonNull
  public static ItemPaymentConfirmBeneficiaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so the root gets layout params that suit it.
   * attachToRoot is always false because with true the inflater would return parent instead of the
   * layout root, and bind needs the layout root.
   */
  @NonNull
  public static ItemPaymentConfirmBeneficiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_payment_confirm_beneficiary, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child id throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all sixteen ids. The root itself must be a ConstraintLayout,
   * or the cast at the return throws ClassCastException.
   */
  @NonNull
  public static ItemPaymentConfirmBeneficiaryBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    // The block ends in a return, so control reaches the code after it only when some lookup came
    // back null.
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

      id = R.id.bodyGroup;
      LinearLayout bodyGroup = rootView.findViewById(id);
      if (bodyGroup == null) {
        break missingId;
      }

      id = R.id.correspondentAccount;
      TextView correspondentAccount = rootView.findViewById(id);
      if (correspondentAccount == null) {
        break missingId;
      }

      id = R.id.headerGroup;
      LinearLayout headerGroup = rootView.findViewById(id);
      if (headerGroup == null) {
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

      id = R.id.organizationNameLabel;
      TextView organizationNameLabel = rootView.findViewById(id);
      if (organizationNameLabel == null) {
        break missingId;
      }

      id = R.id.paymentPeriod;
      TextView paymentPeriod = rootView.findViewById(id);
      if (paymentPeriod == null) {
        break missingId;
      }

      id = R.id.paymentSum;
      TextView paymentSum = rootView.findViewById(id);
      if (paymentSum == null) {
        break missingId;
      }

      id = R.id.shadow;
      // Uses the plain View type, so the null check is the only test this id must pass.
      View shadow = rootView.findViewById(id);
      if (shadow == null) {
        break missingId;
      }

      // The ConstraintLayout cast is checked only here, after every child lookup has passed.
      return new ItemPaymentConfirmBeneficiaryBinding((ConstraintLayout) rootView, accountNumber,
          bankInn, bankKpp, bankName, bik, bodyGroup, correspondentAccount, headerGroup, inn, kpp,
          operatingAccount, organizationName, organizationNameLabel, paymentPeriod, paymentSum,
          shadow);
    }
    // id still holds the value set just before the failing lookup. Example: if bankKpp and bik are
    // both absent, bankKpp is looked up first, so the message names bankKpp in getResourceName's
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps the @NonNull promise on every field, since no binding is ever built with
    // a null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
