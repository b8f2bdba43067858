/*
 * Wraps the service-details subvalue item, a LinearLayout root holding two text views, subText and
 * subValue. Callers inflate through the overloads or call bind on an existing view. bind finds
 * subText and then subValue, and throws naming the first missing id.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemPaymentServiceDetailsSubvalueBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView subText;

  public final TextView subValue;

  private ItemPaymentServiceDetailsSubvalueBinding(LinearLayout rootView, TextView subText,
      TextView subValue) {
    this.rootView = rootView;
    this.subText = subText;
    this.subValue = subValue;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root carries no parent layout params and stays detached.
   */
  public static ItemPaymentServiceDetailsSubvalueBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPaymentServiceDetailsSubvalueBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_payment_service_details_subvalue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPaymentServiceDetailsSubvalueBinding bind(View rootView) {
    int id;
    // id is assigned before each findViewById, so the throw after the block reports exactly the
    // view whose lookup returned null.
    missingId: {
      id = R.id.subText;
      TextView subText = rootView.findViewById(id);
      if (subText == null) {
        break missingId;
      }

      id = R.id.subValue;
      TextView subValue = rootView.findViewById(id);
      if (subValue == null) {
        break missingId;
      }

      return new ItemPaymentServiceDetailsSubvalueBinding((LinearLayout) rootView, subText,
          subValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
