/*
 * Holds direct references to the views of the activity_payment_pds_confirm layout: an alert text,
 * an empty-state container, a pay button, a list, a toolbar with its own title view, and a
 * separator. inflate builds the tree and passes its root to bind. bind finds each child by ID in
 * turn and throws with the first missing ID's name. The root must be a ConstraintLayout.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppTextView;

public final class ActivityPaymentPdsConfirmBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView alertText;

  public final LinearLayout noPaymentDocuments;

  public final FloatingActionButton payButton;

  public final RecyclerView recycler;

  public final Toolbar toolbar;

  /**
   * Typed as AppTextView, so the view with ID toolbarTitle must be that class, not a plain
   * TextView.
   */
  public final AppTextView toolbarTitle;

  /**
   * Refers to the view whose layout ID is view; the field name differs from the ID.
   */
  public final View separatorView;

  private ActivityPaymentPdsConfirmBinding(ConstraintLayout rootView, TextView alertText,
      LinearLayout noPaymentDocuments, FloatingActionButton payButton, RecyclerView recycler,
      Toolbar toolbar, AppTextView toolbarTitle, View separatorView) {
    this.rootView = rootView;
    this.alertText = alertText;
    this.noPaymentDocuments = noPaymentDocuments;
    this.payButton = payButton;
    this.recycler = recycler;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.separatorView = separatorView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityPaymentPdsConfirmBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPaymentPdsConfirmBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent while using false gives layout parameters without attaching, so the returned
    // root is the layout's own top view.
    View root = inflater.inflate(R.layout.activity_payment_pds_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPaymentPdsConfirmBinding bind(View rootView) {
    int id;
    // Because id is assigned before each search, a break from this block leaves it set to the ID
    // that was not found.
    missingId: {
      id = R.id.alertText;
      TextView alertText = rootView.findViewById(id);
      if (alertText == null) {
        break missingId;
      }

      id = R.id.noPaymentDocuments;
      LinearLayout noPaymentDocuments = rootView.findViewById(id);
      if (noPaymentDocuments == null) {
        break missingId;
      }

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

      id = R.id.toolbarTitle;
      // Assigning the found view to an AppTextView local inserts a cast. A view with this ID of
      // another class throws ClassCastException rather than the missing-view exception.
      AppTextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new ActivityPaymentPdsConfirmBinding((ConstraintLayout) rootView, alertText,
          noPaymentDocuments, payButton, recycler, toolbar, toolbarTitle, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
