/*
 * Keeps references to three TextViews of the item_select_payment_information_receiver layout,
 * which sit under a LinearLayout root. Each inflate overload inflates the layout and sends the
 * root through bind. bind looks up the ids bank_name, bik and operating_account in that order and
 * throws on the first one it does not find. When several views are absent, only the earliest in
 * that order is reported.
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

public final class ItemSelectPaymentInformationReceiverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bankNameText;

  @NonNull
  public final TextView bikText;

  @NonNull
  public final TextView operatingAccountText;

  private ItemSelectPaymentInformationReceiverBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bankNameText, @NonNull TextView bikText,
      @NonNull TextView operatingAccountText) {
    this.rootView = rootView;
    this.bankNameText = bankNameText;
    this.bikText = bikText;
    this.operatingAccountText = operatingAccountText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectPaymentInformationReceiverBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectPaymentInformationReceiverBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created with the parent's layout params but without attaching to it. Attachment
    // happens only on the next step, and only when requested, in which case parent must be
    // non-null.
    View root = inflater.inflate(R.layout.item_select_payment_information_receiver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectPaymentInformationReceiverBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The field names differ from the ids they are bound to (bankNameText comes from bank_name).
      // A search of the layout for a field name will not find the view.
      id = R.id.bank_name;
      TextView bankNameText = rootView.findViewById(id);
      if (bankNameText == null) {
        break missingId;
      }

      id = R.id.bik;
      TextView bikText = rootView.findViewById(id);
      if (bikText == null) {
        break missingId;
      }

      id = R.id.operating_account;
      TextView operatingAccountText = rootView.findViewById(id);
      if (operatingAccountText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new ItemSelectPaymentInformationReceiverBinding((LinearLayout) rootView, bankNameText,
          bikText, operatingAccountText);
    }
    // id names the lookup that failed. For example, if bank_name exists but bik does not, the
    // message carries bik's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
