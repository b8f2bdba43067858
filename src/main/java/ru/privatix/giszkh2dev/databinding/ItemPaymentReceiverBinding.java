/*
 * Wraps the payment-receiver item: a LinearLayout root with an arrow icon, an organization icon,
 * and two text views, organizationName and one under the id noPaymentRequisites. The inflate
 * overloads end in bind, which resolves the four children in a fixed order. It either builds the
 * object or throws for the first missing id. The fields are final and set once.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemPaymentReceiverBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView iconArrow;

  public final ImageView iconOrganization;

  public final TextView noPaymentRequisites;

  public final TextView organizationName;

  private ItemPaymentReceiverBinding(LinearLayout rootView, ImageView iconArrow,
      ImageView iconOrganization, TextView noPaymentRequisites, TextView organizationName) {
    this.rootView = rootView;
    this.iconArrow = iconArrow;
    this.iconOrganization = iconOrganization;
    this.noPaymentRequisites = noPaymentRequisites;
    this.organizationName = organizationName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemPaymentReceiverBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPaymentReceiverBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the inflater's return value the layout root. The separate addView
    // attaches it, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_payment_receiver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPaymentReceiverBinding bind(View rootView) {
    int id;
    // The lookup order iconArrow, iconOrganization, noPaymentRequisites, organizationName decides
    // which id is reported. With both icons missing, only iconArrow appears in the message.
    missingId: {
      id = R.id.iconArrow;
      ImageView iconArrow = rootView.findViewById(id);
      if (iconArrow == null) {
        break missingId;
      }

      id = R.id.iconOrganization;
      ImageView iconOrganization = rootView.findViewById(id);
      if (iconOrganization == null) {
        break missingId;
      }

      id = R.id.noPaymentRequisites;
      TextView noPaymentRequisites = rootView.findViewById(id);
      if (noPaymentRequisites == null) {
        break missingId;
      }

      id = R.id.organizationName;
      TextView organizationName = rootView.findViewById(id);
      if (organizationName == null) {
        break missingId;
      }

      return new ItemPaymentReceiverBinding((LinearLayout) rootView, iconArrow, iconOrganization,
          noPaymentRequisites, organizationName);
    }
    // id is only ever set from R.id constants, so it always names a resource that getResourceName
    // can look up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
