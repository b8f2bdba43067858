/*
 * Wraps the separator list item layout, whose root FrameLayout is the only view it holds. The
 * inflate overloads inflate the layout and end in bind, which checks the root for null and casts
 * it.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemPaymentDocumentsSeparatorBinding implements ViewBinding {
  private final FrameLayout rootView;

  private ItemPaymentDocumentsSeparatorBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemPaymentDocumentsSeparatorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPaymentDocumentsSeparatorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root layout params from the parent. Attaching
    // is done separately, so bind gets the layout root.
    View root = inflater.inflate(R.layout.item_payment_documents_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPaymentDocumentsSeparatorBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemPaymentDocumentsSeparatorBinding((FrameLayout) rootView);
  }
}
