/*
 * Binds the activity_organizations layout to final fields. These are an AddressesLabel, an alert
 * wrapped in ViewAlertBinding, a RecyclerView of organizations, a plain view and the toolbar.
 * inflate builds the layout and passes its root to bind. bind checks the five IDs in order and
 * either throws NullPointerException naming the first absent one or returns a holder with every
 * field set.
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
import ru.privatix.giszkh2dev.views.AddressesLabel;

public final class ActivityOrganizationsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Declared as the app's AddressesLabel and looked up under R.id.addressPager, so that view must
   * be an AddressesLabel.
   */
  public final AddressesLabel addressPager;

  public final ViewAlertBinding alertBinding;

  public final RecyclerView organizationsList;

  /**
   * Filled from R.id.view5. bind checks it after the toolbar, although the constructor takes it
   * before.
   */
  public final View fifthView;

  public final Toolbar toolbar;

  private ActivityOrganizationsBinding(ConstraintLayout rootView, AddressesLabel addressPager,
      ViewAlertBinding alertBinding, RecyclerView organizationsList, View fifthView,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.addressPager = addressPager;
    this.alertBinding = alertBinding;
    this.organizationsList = organizationsList;
    this.fifthView = fifthView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrganizationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrganizationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. addView attaches only when requested, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_organizations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrganizationsBinding bind(@NonNull View rootView) {
    // Breaks out with `id` set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.addressPager;
      AddressesLabel addressPager = rootView.findViewById(id);
      if (addressPager == null) {
        break missingId;
      }

      id = R.id.alertView;
      View alertView = rootView.findViewById(id);
      if (alertView == null) {
        break missingId;
      }
      // The alert binding is built as soon as its view is found, before the list, the toolbar and
      // view5 are checked.
      ViewAlertBinding alertBinding = ViewAlertBinding.bind(alertView);

      id = R.id.organizationsList;
      RecyclerView organizationsList = rootView.findViewById(id);
      if (organizationsList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view5;
      View fifthView = rootView.findViewById(id);
      if (fifthView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes last, so a wrong root type is reported only when every
      // ID is present.
      return new ActivityOrganizationsBinding((ConstraintLayout) rootView, addressPager,
          alertBinding, organizationsList, fifthView, toolbar);
    }
    // Example: with R.id.organizationsList absent but the earlier IDs found, id holds that ID here
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
