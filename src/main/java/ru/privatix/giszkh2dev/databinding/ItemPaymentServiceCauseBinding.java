/*
 * Wraps the service-cause item, a LinearLayout root holding a single text view. The inflate
 * overloads end in bind, which finds that view by id or throws naming the id.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemPaymentServiceCauseBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView cause;

  private ItemPaymentServiceCauseBinding(LinearLayout rootView, TextView cause) {
    this.rootView = rootView;
    this.cause = cause;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemPaymentServiceCauseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPaymentServiceCauseBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout root rather than the parent. Attaching is left to addView
    // below, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_payment_service_cause, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPaymentServiceCauseBinding bind(View rootView) {
    int id;
    // With a single lookup, id on breaking out is always R.id.cause.
    missingId: {
      id = R.id.cause;
      TextView cause = rootView.findViewById(id);
      if (cause == null) {
        break missingId;
      }

      return new ItemPaymentServiceCauseBinding((LinearLayout) rootView, cause);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
