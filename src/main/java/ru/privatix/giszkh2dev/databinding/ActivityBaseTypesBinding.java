/*
 * Holds the types layout's ConstraintLayout root together with its toolbar and the types
 * RecyclerView as typed references. inflate creates the tree and passes it to bind, which looks up
 * the toolbar and then the list, throwing a NullPointerException with the resource name of the
 * first id it cannot find.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ActivityBaseTypesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView types;

  private ActivityBaseTypesBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar,
      @NonNull RecyclerView types) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.types = types;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseTypesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so bind always receives the layout root; a given parent only
    // supplies layout parameters until addView below attaches the root.
    View root = inflater.inflate(R.layout.activity_base_types, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseTypesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.types;
      RecyclerView types = (RecyclerView) rootView.findViewById(id);
      if (types == null) {
        break missingId;
      }

      // Both children are known to be non-null at this point; only the cast of the root to
      // ConstraintLayout can still fail, with ClassCastException.
      return new ActivityBaseTypesBinding((ConstraintLayout) rootView, toolbar, types);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
