/*
 * Binds the activity_payment_pd_confirm layout to an object with its pay button, recycler and
 * toolbar, and requires a ConstraintLayout root. inflate builds the tree and forwards it to bind.
 * bind looks up the three IDs in order and throws on the first one missing.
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

public final class ActivityPaymentPdConfirmBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FloatingActionButton payButton;

  public final RecyclerView recycler;

  public final Toolbar toolbar;

  /**
   * Private, so bind's null checks always run before an instance exists.
   */
  private ActivityPaymentPdConfirmBinding(ConstraintLayout rootView,
      FloatingActionButton payButton, RecyclerView recycler, Toolbar toolbar) {
    this.rootView = rootView;
    this.payButton = payButton;
    this.recycler = recycler;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityPaymentPdConfirmBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPaymentPdConfirmBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Passing false here makes inflate return the
    // layout root for bind rather than the parent.
    View root = inflater.inflate(R.layout.activity_payment_pd_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPaymentPdConfirmBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.payButton;
      FloatingActionButton payButton = rootView.findViewById(id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root element is not a ConstraintLayout,
      // after all three children were found.
      return new ActivityPaymentPdConfirmBinding((ConstraintLayout) rootView, payButton, recycler,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
