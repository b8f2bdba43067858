/*
 * Wraps the details layout, whose root is a ConstraintLayout, with typed references to a toolbar,
 * a RecyclerView list and a nested alert binding. Both inflate overloads end in bind, which
 * resolves the three children in order and throws a NullPointerException naming the first absent
 * id.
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

public final class ActivityBaseDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding for the included alert layout rather than a bare view, so that layout's own
   * children are reached through it.
   */
  @NonNull
  public final ViewAlertBinding alertView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Toolbar toolbar;

  private ActivityBaseDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewAlertBinding alertView, @NonNull RecyclerView list, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.alertView = alertView;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; attaching happens below,
    // and a true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_base_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.alertView;
      // Looked up as a plain View because ViewAlertBinding.bind, called next, does the typed
      // lookups inside it. Any exception from that nested bind propagates before list and toolbar
      // are checked.
      View alertView = rootView.findViewById(id);
      if (alertView == null) {
        break missingId;
      }
      ViewAlertBinding binding_alertView = ViewAlertBinding.bind(alertView);

      id = R.id.list;
      RecyclerView list = (RecyclerView) rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityBaseDetailsBinding((ConstraintLayout) rootView, binding_alertView, list,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
