/*
 * Binds the activity_payment_options layout, whose root is a ConstraintLayout, to an object
 * holding its list, pay button and toolbar. inflate creates the tree and delegates to bind. bind
 * checks the three IDs in order and throws with the name of the first one that is absent.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.privatix.giszkh2.R;

public final class ActivityPaymentOptionsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Bound from the layout ID list_paid; the field uses a different spelling from the ID.
   */
  public final RecyclerView listPaid;

  public final FloatingActionButton payButton;

  public final Toolbar toolbar;

  private ActivityPaymentOptionsBinding(ConstraintLayout rootView, RecyclerView listPaid,
      FloatingActionButton payButton, Toolbar toolbar) {
    this.rootView = rootView;
    this.listPaid = listPaid;
    this.payButton = payButton;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityPaymentOptionsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPaymentOptionsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, so the inflated root is returned. parent is still
    // used for its layout parameters.
    View root = inflater.inflate(R.layout.activity_payment_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPaymentOptionsBinding bind(View rootView) {
    int id;
    // If a lookup returns null, control breaks out of this block, and id names the view that was
    // not found.
    missingId: {
      id = R.id.list_paid;
      RecyclerView listPaid = rootView.findViewById(id);
      if (listPaid == null) {
        break missingId;
      }

      id = R.id.payButton;
      FloatingActionButton payButton = rootView.findViewById(id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityPaymentOptionsBinding((ConstraintLayout) rootView, listPaid, payButton,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
