/*
 * Holds the voting layout's views under a ConstraintLayout root: an AddressesLabel, an alert
 * section wrapped in its own ViewAlertBinding, a RecyclerView, a toolbar and a plain view. bind
 * finds each by id in order. For the alert section it finds the container view and hands it to
 * ViewAlertBinding.bind, so the nested binding is built during the outer one.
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

public final class ActivityVotingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AddressesLabel addressPager;

  /**
   * Unlike the other fields this is a binding, not a view; it is built from the view found under
   * R.id.alertView.
   */
  @NonNull
  public final ViewAlertBinding alertView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View view6;

  private ActivityVotingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddressesLabel addressPager, @NonNull ViewAlertBinding alertView,
      @NonNull RecyclerView list, @NonNull Toolbar toolbar, @NonNull View view6) {
    this.rootView = rootView;
    this.addressPager = addressPager;
    this.alertView = alertView;
    this.list = list;
    this.toolbar = toolbar;
    this.view6 = view6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVotingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVotingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_voting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Receives the layout root because the inflater was told not to attach.
    return bind(root);
  }

  @NonNull
  public static ActivityVotingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addressPager;
      AddressesLabel addressPager = rootView.findViewById(id);
      if (addressPager == null) {
        break missingId;
      }

      id = R.id.alertView;
      // Looked up as plain View because it only feeds ViewAlertBinding.bind. A null result still
      // breaks out with id set to R.id.alertView.
      View alertView = rootView.findViewById(id);
      if (alertView == null) {
        break missingId;
      }
      // The nested bind runs before list, toolbar and view6 are looked up, so its work on the
      // alert view happens first.
      ViewAlertBinding binding_alertView = ViewAlertBinding.bind(alertView);

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view6;
      View view6 = rootView.findViewById(id);
      if (view6 == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; the nested binding is stored, not the alert
      // container view.
      return new ActivityVotingBinding((ConstraintLayout) rootView, addressPager, binding_alertView,
          list, toolbar, view6);
    }
    // id is only ever one of the five ids set in this method. A missing view inside the alert
    // section therefore never reaches this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
