/*
 * Wraps the confirm-footer item, whose root FrameLayout is also exposed as footer. Both inflate
 * overloads end in bind, which only checks the root for null and casts it.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemPaymentPdsDocumentConfirmFooterBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Same object as the root returned by getRoot().
   */
  public final FrameLayout footer;

  private ItemPaymentPdsDocumentConfirmFooterBinding(FrameLayout rootView, FrameLayout footer) {
    this.rootView = rootView;
    this.footer = footer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemPaymentPdsDocumentConfirmFooterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPaymentPdsDocumentConfirmFooterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_payment_pds_document_confirm_footer, parent, false);
    // Attaching here, after inflating with attach false, keeps the value handed to bind the layout
    // root. A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPaymentPdsDocumentConfirmFooterBinding bind(View rootView) {
    // A null root fails here with the message rootView, instead of slipping through the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout footer = (FrameLayout) rootView;

    return new ItemPaymentPdsDocumentConfirmFooterBinding((FrameLayout) rootView, footer);
  }
}
