/*
 * Wraps the confirm-address item, whose root is itself the AppTextView exposed as address. No
 * child lookup is done: bind only checks the root for null and casts it.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppTextView;

public final class ItemPaymentPdsDocumentConfirmAddressBinding implements ViewBinding {
  private final AppTextView rootView;

  public final AppTextView address;

  private ItemPaymentPdsDocumentConfirmAddressBinding(AppTextView rootView, AppTextView address) {
    this.rootView = rootView;
    this.address = address;
  }

  @Override
  public AppTextView getRoot() {
    return rootView;
  }

  public static ItemPaymentPdsDocumentConfirmAddressBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPaymentPdsDocumentConfirmAddressBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_payment_pds_document_confirm_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Receives the layout root, never the parent, because the inflater was called with attach
    // false.
    return bind(root);
  }

  public static ItemPaymentPdsDocumentConfirmAddressBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as the address view, so address and getRoot() return the same object. A
    // root of another type fails here with ClassCastException.
    AppTextView address = (AppTextView) rootView;

    return new ItemPaymentPdsDocumentConfirmAddressBinding((AppTextView) rootView, address);
  }
}
