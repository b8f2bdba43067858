/*
 * Binds the item_payment_beneficiary_info layout: ten required TextViews (paymentReceiverText,
 * accountText, bankText, bankOgrn, bikText, correspondentAccountText, innText, innTextOrg,
 * kppText, kppOrgText) inside a LinearLayout root. inflate creates the tree and passes its root to
 * bind, which looks each text up once and either returns a binding holding all ten or throws
 * naming the first id not found. Callers then set text through the fields.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemPaymentBeneficiaryInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every field is a plain TextView, so a view with one of these ids but of another type makes the
   * assignment in bind fail with ClassCastException.
   */
  @NonNull
  public final TextView accountText;

  @NonNull
  public final TextView bankOgrn;

  @NonNull
  public final TextView bankText;

  @NonNull
  public final TextView bikText;

  @NonNull
  public final TextView correspondentAccountText;

  @NonNull
  public final TextView innText;

  @NonNull
  public final TextView innTextOrg;

  @NonNull
  public final TextView kppOrgText;

  @NonNull
  public final TextView kppText;

  @NonNull
  public final TextView paymentReceiverText;

  /**
   * Private: bind is the only caller, and it passes the views in this parameter order, which
   * matches the field declarations.
   */
  private ItemPaymentBeneficiaryInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountText, @NonNull TextView bankOgrn, @NonNull TextView bankText,
      @NonNull TextView bikText, @NonNull TextView correspondentAccountText,
      @NonNull TextView innText, @NonNull TextView innTextOrg, @NonNull TextView kppOrgText,
      @NonNull TextView kppText, @NonNull TextView paymentReceiverText) {
    this.rootView = rootView;
    this.accountText = accountText;
    this.bankOgrn = bankOgrn;
    this.bankText = bankText;
    this.bikText = bikText;
    this.correspondentAccountText = correspondentAccountText;
    this.innText = innText;
    this.innTextOrg = innTextOrg;
    this.kppOrgText = kppOrgText;
    this.kppText = kppText;
    this.paymentReceiverText = paymentReceiverText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentBeneficiaryInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentBeneficiaryInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the item's own root is returned and bound; if
    // attachToParent is true it is added to parent here, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.item_payment_beneficiary_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentBeneficiaryInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, from accountText to paymentReceiverText; id is set before each,
    // so the first null result breaks out with id naming that view and the rest are not searched.
    missingId: {
      id = R.id.accountText;
      TextView accountText = rootView.findViewById(id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.bankOgrn;
      TextView bankOgrn = rootView.findViewById(id);
      if (bankOgrn == null) {
        break missingId;
      }

      id = R.id.bankText;
      TextView bankText = rootView.findViewById(id);
      if (bankText == null) {
        break missingId;
      }

      id = R.id.bikText;
      TextView bikText = rootView.findViewById(id);
      if (bikText == null) {
        break missingId;
      }

      id = R.id.correspondentAccountText;
      TextView correspondentAccountText = rootView.findViewById(id);
      if (correspondentAccountText == null) {
        break missingId;
      }

      id = R.id.innText;
      TextView innText = rootView.findViewById(id);
      if (innText == null) {
        break missingId;
      }

      id = R.id.innTextOrg;
      TextView innTextOrg = rootView.findViewById(id);
      if (innTextOrg == null) {
        break missingId;
      }

      id = R.id.kppOrgText;
      TextView kppOrgText = rootView.findViewById(id);
      if (kppOrgText == null) {
        break missingId;
      }

      id = R.id.kppText;
      TextView kppText = rootView.findViewById(id);
      if (kppText == null) {
        break missingId;
      }

      id = R.id.paymentReceiverText;
      TextView paymentReceiverText = rootView.findViewById(id);
      if (paymentReceiverText == null) {
        break missingId;
      }

      // Only reached when all ten lookups returned views; casting the root to LinearLayout throws
      // ClassCastException for any other root type.
      return new ItemPaymentBeneficiaryInfoBinding((LinearLayout) rootView, accountText, bankOgrn,
          bankText, bikText, correspondentAccountText, innText, innTextOrg, kppOrgText, kppText,
          paymentReceiverText);
    }
    // Builds the message from the resource name of the failed id. For example, a layout lacking
    // kppText yields an exception naming that id after the first eight lookups passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
