/*
 * Binds the activity_notifications layout to final fields, including an alert view that is wrapped
 * in its own ViewAlertBinding. inflate builds the layout and hands the root to bind, which
 * resolves the IDs one at a time. The first absent ID aborts with NullPointerException; otherwise
 * every field is filled when the holder is built. The lookup order in bind differs from the field
 * and constructor order. This only affects which ID is reported when several are missing.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ActivityNotificationsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Holds a binding built from the view under R.id.alertView, not that view itself.
   */
  public final ViewAlertBinding alertBinding;

  public final FrameLayout container;

  public final LinearLayout countMessageContainer;

  public final TextView counter;

  public final SwipeRefreshLayout refreshLayout;

  /**
   * Filled from R.id.view7.
   */
  public final View seventhView;

  public final Toolbar toolbar;

  public final View view9;

  private ActivityNotificationsBinding(ConstraintLayout rootView, ViewAlertBinding alertBinding,
      FrameLayout container, LinearLayout countMessageContainer, TextView counter,
      SwipeRefreshLayout refreshLayout, View seventhView, Toolbar toolbar, View view9) {
    this.rootView = rootView;
    this.alertBinding = alertBinding;
    this.container = container;
    this.countMessageContainer = countMessageContainer;
    this.counter = counter;
    this.refreshLayout = refreshLayout;
    this.seventhView = seventhView;
    this.toolbar = toolbar;
    this.view9 = view9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; addView attaches only when asked, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationsBinding bind(@NonNull View rootView) {
    // Breaks out with `id` set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.alertView;
      // Fetched as a plain View because it is passed straight to ViewAlertBinding.bind rather than
      // stored.
      View alertView = rootView.findViewById(id);
      if (alertView == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything this call throws surfaces before this
      // layout's later IDs are checked.
      ViewAlertBinding alertBinding = ViewAlertBinding.bind(alertView);

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.countMessageContainer;
      LinearLayout countMessageContainer = rootView.findViewById(id);
      if (countMessageContainer == null) {
        break missingId;
      }

      id = R.id.counter;
      TextView counter = rootView.findViewById(id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // toolbar is checked before view7 and view9, although the constructor lists seventhView
      // first. If both R.id.toolbar and R.id.view7 are absent, the error names toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view7;
      View seventhView = rootView.findViewById(id);
      if (seventhView == null) {
        break missingId;
      }

      id = R.id.view9;
      View view9 = rootView.findViewById(id);
      if (view9 == null) {
        break missingId;
      }

      // All eight lookups passed. The cast to ConstraintLayout is the last check and throws
      // ClassCastException for any other root type.
      return new ActivityNotificationsBinding((ConstraintLayout) rootView, alertBinding, container,
          countMessageContainer, counter, refreshLayout, seventhView, toolbar, view9);
    }
    // Resolves the recorded ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
