/*
 * Gives typed access to the payer, payee, period, area, residents, total and list views of the
 * activity_payment_info layout, whose root is a LinearLayout. inflate creates the view tree from
 * that resource, optionally adds it to a parent, and passes the root to bind. bind finds each
 * child by ID, one after another, and builds the object only when all of them are present. On the
 * first missing ID it throws with that ID's resource name.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ActivityPaymentInfoBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView areaText;

  public final TextView payeeAddressText;

  public final TextView payeeInfoText;

  public final TextView payeeNameText;

  public final TextView payerAddressText;

  public final TextView payerNameText;

  public final TextView pdsIdText;

  public final TextView periodText;

  public final RecyclerView recycler;

  public final TextView residentsCountLabel;

  public final TextView residentsCountText;

  public final Toolbar toolbar;

  public final TextView totalText;

  public final TextView totalTitle;

  /**
   * Reachable only through bind, which guarantees that every argument has already been checked for
   * null.
   */
  private ActivityPaymentInfoBinding(LinearLayout rootView, TextView areaText,
      TextView payeeAddressText, TextView payeeInfoText, TextView payeeNameText,
      TextView payerAddressText, TextView payerNameText, TextView pdsIdText, TextView periodText,
      RecyclerView recycler, TextView residentsCountLabel, TextView residentsCountText,
      Toolbar toolbar, TextView totalText, TextView totalTitle) {
    this.rootView = rootView;
    this.areaText = areaText;
    this.payeeAddressText = payeeAddressText;
    this.payeeInfoText = payeeInfoText;
    this.payeeNameText = payeeNameText;
    this.payerAddressText = payerAddressText;
    this.payerNameText = payerNameText;
    this.pdsIdText = pdsIdText;
    this.periodText = periodText;
    this.recycler = recycler;
    this.residentsCountLabel = residentsCountLabel;
    this.residentsCountText = residentsCountText;
    this.toolbar = toolbar;
    this.totalText = totalText;
    this.totalTitle = totalTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload: it uses no parent and never attaches, so the root has no layout
   * parameters from a container.
   */
  public static ActivityPaymentInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPaymentInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Supplying parent while passing false gives the root correct layout parameters and still
    // returns the inflated root, not parent, so bind searches the right tree.
    View root = inflater.inflate(R.layout.activity_payment_info, parent, false);
    if (attachToParent) {
      // Attaching happens here rather than inside the inflater. A null parent together with
      // attachToParent true throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPaymentInfoBinding bind(View rootView) {
    int id;
    // id is updated before each findViewById, so after a break it still holds the ID that could
    // not be found. Lookups stop at the first miss, and later views are not searched.
    missingId: {
      id = R.id.areaText;
      TextView areaText = rootView.findViewById(id);
      if (areaText == null) {
        break missingId;
      }

      id = R.id.payeeAddressText;
      TextView payeeAddressText = rootView.findViewById(id);
      if (payeeAddressText == null) {
        break missingId;
      }

      id = R.id.payeeInfoText;
      TextView payeeInfoText = rootView.findViewById(id);
      if (payeeInfoText == null) {
        break missingId;
      }

      id = R.id.payeeNameText;
      TextView payeeNameText = rootView.findViewById(id);
      if (payeeNameText == null) {
        break missingId;
      }

      id = R.id.payerAddressText;
      TextView payerAddressText = rootView.findViewById(id);
      if (payerAddressText == null) {
        break missingId;
      }

      id = R.id.payerNameText;
      TextView payerNameText = rootView.findViewById(id);
      if (payerNameText == null) {
        break missingId;
      }

      id = R.id.pdsIdText;
      TextView pdsIdText = rootView.findViewById(id);
      if (pdsIdText == null) {
        break missingId;
      }

      id = R.id.periodText;
      TextView periodText = rootView.findViewById(id);
      if (periodText == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.residentsCountLabel;
      TextView residentsCountLabel = rootView.findViewById(id);
      if (residentsCountLabel == null) {
        break missingId;
      }

      id = R.id.residentsCountText;
      TextView residentsCountText = rootView.findViewById(id);
      if (residentsCountText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalText;
      TextView totalText = rootView.findViewById(id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.totalTitle;
      TextView totalTitle = rootView.findViewById(id);
      if (totalTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. If the layout's root element were of another type, this
      // would throw ClassCastException instead of the missing-view exception.
      return new ActivityPaymentInfoBinding((LinearLayout) rootView, areaText, payeeAddressText,
          payeeInfoText, payeeNameText, payerAddressText, payerNameText, pdsIdText, periodText,
          recycler, residentsCountLabel, residentsCountText, toolbar, totalText, totalTitle);
    }
    // getResourceName turns the integer ID into its package:type/entry name. A missing totalTitle,
    // for instance, yields a message ending in id/totalTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
