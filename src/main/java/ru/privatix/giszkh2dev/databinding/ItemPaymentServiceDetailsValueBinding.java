/*
 * Wraps the service-details value item, a LinearLayout root holding a text view and a value view.
 * bind, reached from both inflate overloads, finds text and then value, and throws naming the
 * first missing id. getRoot returns the cast root.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemPaymentServiceDetailsValueBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView text;

  public final TextView value;

  private ItemPaymentServiceDetailsValueBinding(LinearLayout rootView, TextView text,
      TextView value) {
    this.rootView = rootView;
    this.text = text;
    this.value = value;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemPaymentServiceDetailsValueBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPaymentServiceDetailsValueBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view the layout root, which bind expects. addView attaches
    // it when requested, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_payment_service_details_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPaymentServiceDetailsValueBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      return new ItemPaymentServiceDetailsValueBinding((LinearLayout) rootView, text, value);
    }
    // For example, with value absent the message ends in id/value, because id was last set to
    // R.id.value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
