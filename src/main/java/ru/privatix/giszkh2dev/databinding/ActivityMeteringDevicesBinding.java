/*
 * Gives typed access to the activity_metering_devices layout: a ConstraintLayout root with an
 * AddressesLabel, an included alert block, a RecyclerView, a Toolbar and two plain views with ids
 * view3 and view4. inflate builds the tree and passes it to bind, which resolves each child by id.
 * The alert block is not stored as a view but wrapped in a ViewAlertBinding by handing the found
 * view to ViewAlertBinding.bind. bind either returns all six references or throws a
 * NullPointerException naming the first missing id.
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

public final class ActivityMeteringDevicesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AddressesLabel addressPager;

  /**
   * Holds a nested binding rather than a view, built from the view found under R.id.alertView.
   */
  @NonNull
  public final ViewAlertBinding alertView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Named thirdView and fourthView here but looked up under R.id.view3 and R.id.view4; both are
   * untyped Views, so only their absence is checked.
   */
  @NonNull
  public final View thirdView;

  @NonNull
  public final View fourthView;

  private ActivityMeteringDevicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddressesLabel addressPager, @NonNull ViewAlertBinding alertView,
      @NonNull RecyclerView list, @NonNull Toolbar toolbar, @NonNull View thirdView,
      @NonNull View fourthView) {
    this.rootView = rootView;
    this.addressPager = addressPager;
    this.alertView = alertView;
    this.list = list;
    this.toolbar = toolbar;
    this.thirdView = thirdView;
    this.fourthView = fourthView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeteringDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeteringDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_metering_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeteringDevicesBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.addressPager;
      AddressesLabel addressPager = ((AddressesLabel) rootView.findViewById(id));
      if (addressPager == null) {
        break missingId;
      }

      id = R.id.alertView;
      // Fetched as a plain View because it is handed to ViewAlertBinding.bind next rather than
      // stored directly.
      View alertView = rootView.findViewById(id);
      if (alertView == null) {
        break missingId;
      }
      // Runs before list, toolbar, view3 and view4 are checked, so this nested bind happens even
      // if a later lookup then fails.
      ViewAlertBinding binding_alertView = ViewAlertBinding.bind(alertView);

      id = R.id.list;
      RecyclerView list = ((RecyclerView) rootView.findViewById(id));
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ((Toolbar) rootView.findViewById(id));
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view3;
      View thirdView = rootView.findViewById(id);
      if (thirdView == null) {
        break missingId;
      }

      id = R.id.view4;
      View fourthView = rootView.findViewById(id);
      if (fourthView == null) {
        break missingId;
      }

      return new ActivityMeteringDevicesBinding((ConstraintLayout) rootView, addressPager,
          binding_alertView, list, toolbar, thirdView, fourthView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
