/*
 * Holds direct references to the child views of the activity_payment_documents layout so callers
 * can reach them without repeated lookups. Either inflate overload builds the view tree and hands
 * its root to bind, and bind can also be called on a tree that already exists. bind finds each
 * required child by ID in a fixed order and throws on the first one that is missing. The root has
 * to be a ConstraintLayout. Instances come only from bind, because the constructor is private.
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

public final class ActivityPaymentDocumentsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Stores the object returned by ViewAlertBinding.bind for the nested view with ID alertView, not
   * that view itself.
   */
  public final ViewAlertBinding alertView;

  public final FloatingActionButton payButton;

  public final RecyclerView recycler;

  public final Toolbar toolbar;

  /**
   * Refers to the view whose layout ID is view5; the field name and the ID differ, so search for
   * view5 when editing the layout.
   */
  public final View separatorView;

  private ActivityPaymentDocumentsBinding(ConstraintLayout rootView, ViewAlertBinding alertView,
      FloatingActionButton payButton, RecyclerView recycler, Toolbar toolbar, View separatorView) {
    this.rootView = rootView;
    this.alertView = alertView;
    this.payButton = payButton;
    this.recycler = recycler;
    this.toolbar = toolbar;
    this.separatorView = separatorView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityPaymentDocumentsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPaymentDocumentsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters from it, while false keeps the
    // returned view as the inflated root rather than parent, which is what bind needs. If
    // attachToParent is true and parent is null, the call to addView throws.
    View root = inflater.inflate(R.layout.activity_payment_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPaymentDocumentsBinding bind(View rootView) {
    int id;
    // Every lookup first stores its ID in id, so breaking out of this labeled block leaves id
    // naming the first missing view for the error message below.
    missingId: {
      id = R.id.alertView;
      View alertView = rootView.findViewById(id);
      if (alertView == null) {
        break missingId;
      }
      ViewAlertBinding binding_alertView = ViewAlertBinding.bind(alertView);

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

      id = R.id.view5;
      View view5 = rootView.findViewById(id);
      if (view5 == null) {
        break missingId;
      }

      return new ActivityPaymentDocumentsBinding((ConstraintLayout) rootView, binding_alertView,
          payButton, recycler, toolbar, view5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
