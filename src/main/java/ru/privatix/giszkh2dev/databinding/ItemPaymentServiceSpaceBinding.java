/*
 * Wraps the service-space item, whose root is a plain View with no children held. Both inflate
 * overloads end in bind, which only checks the root for null.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemPaymentServiceSpaceBinding implements ViewBinding {
  private final View rootView;

  private ItemPaymentServiceSpaceBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    // Returned as plain View, because bind performs no cast on the root.
    return rootView;
  }

  public static ItemPaymentServiceSpaceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPaymentServiceSpaceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_payment_service_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPaymentServiceSpaceBinding bind(View rootView) {
    // An explicit check is needed because nothing else here dereferences the root, so a null would
    // otherwise be stored silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemPaymentServiceSpaceBinding(rootView);
  }
}
