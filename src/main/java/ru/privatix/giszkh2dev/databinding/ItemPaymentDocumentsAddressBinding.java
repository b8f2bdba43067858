/*
 * Binds item_payment_documents_address, whose root is itself a TextView, so the root and the
 * address field are the same view. bind does no id lookups; it only checks the argument and casts
 * it.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemPaymentDocumentsAddressBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView address;

  private ItemPaymentDocumentsAddressBinding(@NonNull TextView rootView,
      @NonNull TextView address) {
    this.rootView = rootView;
    this.address = address;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentDocumentsAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the TextView's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentDocumentsAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the TextView itself comes back, not parent.
    View root = inflater.inflate(R.layout.item_payment_documents_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentDocumentsAddressBinding bind(@NonNull View rootView) {
    // With no child lookups, this check and the cast below are the only ways bind can fail. The
    // message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Cast rather than looked up; a root of any other class throws ClassCastException here.
    TextView address = (TextView) rootView;

    // The same object is passed twice, so getRoot() and address always refer to one view.
    return new ItemPaymentDocumentsAddressBinding((TextView) rootView, address);
  }
}
