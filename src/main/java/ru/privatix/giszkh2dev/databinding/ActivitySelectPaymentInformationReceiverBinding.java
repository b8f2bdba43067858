/*
 * Wraps the payment information receiver layout as typed fields: a RelativeLayout root holding an
 * operating accounts ListView and a toolbar. inflate loads the layout and hands its root to bind.
 * bind looks up both views and throws NullPointerException naming whichever id it fails to find
 * first.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ActivitySelectPaymentInformationReceiverBinding implements ViewBinding {
  /**
   * Typed RelativeLayout, matching the cast in bind and the return type of getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView operatingAccounts;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySelectPaymentInformationReceiverBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView operatingAccounts, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.operatingAccounts = operatingAccounts;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectPaymentInformationReceiverBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectPaymentInformationReceiverBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so the inflated layout root, not the parent, is what bind receives;
    // attaching happens afterwards only if requested.
    View root = inflater.inflate(R.layout.activity_select_payment_information_receiver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectPaymentInformationReceiverBinding bind(@NonNull View rootView) {
    int id;
    // If operating_accounts is missing, the toolbar is never looked up; id stays
    // R.id.operating_accounts and the message names it.
    missingId: {
      id = R.id.operating_accounts;
      ListView operatingAccounts = rootView.findViewById(id);
      if (operatingAccounts == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a RelativeLayout.
      return new ActivitySelectPaymentInformationReceiverBinding((RelativeLayout) rootView,
          operatingAccounts, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
