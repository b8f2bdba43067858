/*
 * Binds the activity_appeal_receivers layout to a recycler and a toolbar under a ConstraintLayout
 * root. Inflation goes through inflate, which hands off to bind for the lookups. bind can also
 * wrap a view tree inflated elsewhere, as long as it contains both IDs.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ActivityAppealReceiversBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView recycler;

  public final Toolbar toolbar;

  private ActivityAppealReceiversBinding(ConstraintLayout rootView,
      RecyclerView recycler, Toolbar toolbar) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityAppealReceiversBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAppealReceiversBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_appeal_receivers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAppealReceiversBinding bind(View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the shared error
    // path, with id still holding the ID that was not found. The label and the later local
    // variable named missingId live in separate Java namespaces, so they do not clash.
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityAppealReceiversBinding((ConstraintLayout) rootView, recycler, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
