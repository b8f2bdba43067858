/*
 * Binds the activity_payment_details layout, with a LinearLayout root, to final fields. These are
 * an alert binding, RecyclerViews for invoices and services, a floating pay button, the services
 * container, a tab view and the toolbar. inflate builds the layout and forwards its root to bind.
 * bind looks up seven IDs in order; the first null lookup ends in NullPointerException naming that
 * ID, and otherwise the private constructor receives them all.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppTabView;

public final class ActivityPaymentDetailsBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Built by passing the view under R.id.alertView to ViewAlertBinding.bind.
   */
  public final ViewAlertBinding alertBinding;

  public final RecyclerView invoicesListView;

  /**
   * A material FloatingActionButton, so the view under R.id.payButton must be of that class for
   * the assignment in bind to succeed.
   */
  public final FloatingActionButton payButton;

  public final RelativeLayout servicesLayout;

  public final RecyclerView servicesListView;

  public final AppTabView tabView;

  public final Toolbar toolbar;

  private ActivityPaymentDetailsBinding(LinearLayout rootView, ViewAlertBinding alertBinding,
      RecyclerView invoicesListView, FloatingActionButton payButton,
      RelativeLayout servicesLayout, RecyclerView servicesListView, AppTabView tabView,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.alertBinding = alertBinding;
    this.invoicesListView = invoicesListView;
    this.payButton = payButton;
    this.servicesLayout = servicesLayout;
    this.servicesListView = servicesListView;
    this.tabView = tabView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout parameters here. Attaching is left to addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_payment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with `id` set to the first view that is missing.
    int id;
    // Each break leaves this block with id naming the failed lookup. The return at the end is the
    // only normal exit.
    missingId: {
      id = R.id.alertView;
      View alertView = rootView.findViewById(id);
      if (alertView == null) {
        break missingId;
      }
      ViewAlertBinding alertBinding = ViewAlertBinding.bind(alertView);

      id = R.id.invoicesListView;
      RecyclerView invoicesListView = rootView.findViewById(id);
      if (invoicesListView == null) {
        break missingId;
      }

      id = R.id.payButton;
      // Example: if alertView and invoicesListView resolve but R.id.payButton does not, control
      // breaks here and the message names payButton.
      FloatingActionButton payButton = rootView.findViewById(id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.servicesLayout;
      RelativeLayout servicesLayout = rootView.findViewById(id);
      if (servicesLayout == null) {
        break missingId;
      }

      id = R.id.servicesListView;
      RecyclerView servicesListView = rootView.findViewById(id);
      if (servicesListView == null) {
        break missingId;
      }

      id = R.id.tabView;
      AppTabView tabView = rootView.findViewById(id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached after all seven lookups. The cast to LinearLayout then throws ClassCastException
      // if the root is any other type.
      return new ActivityPaymentDetailsBinding((LinearLayout) rootView, alertBinding,
          invoicesListView, payButton, servicesLayout, servicesListView, tabView, toolbar);
    }
    // Converts the recorded numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
