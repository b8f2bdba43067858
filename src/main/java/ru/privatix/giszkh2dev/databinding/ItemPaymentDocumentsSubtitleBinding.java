/*
 * Wraps the payment-documents subtitle item, holding its FrameLayout root plus a shadow view and a
 * subtitle text view. Both inflate overloads end in bind, which looks up shadow and then subtitle,
 * and throws naming the first id it cannot find.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemPaymentDocumentsSubtitleBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so any view type found under the shadow id is accepted.
   */
  public final View shadow;

  public final TextView subtitle;

  private ItemPaymentDocumentsSubtitleBinding(FrameLayout rootView, View shadow,
      TextView subtitle) {
    this.rootView = rootView;
    this.shadow = shadow;
    this.subtitle = subtitle;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemPaymentDocumentsSubtitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPaymentDocumentsSubtitleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_payment_documents_subtitle, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPaymentDocumentsSubtitleBinding bind(View rootView) {
    int id;
    // If shadow is missing, the block exits with id still set to R.id.shadow. subtitle is then
    // never looked up, and only shadow is reported.
    missingId: {
      id = R.id.shadow;
      View shadow = rootView.findViewById(id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      return new ItemPaymentDocumentsSubtitleBinding((FrameLayout) rootView, shadow, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
