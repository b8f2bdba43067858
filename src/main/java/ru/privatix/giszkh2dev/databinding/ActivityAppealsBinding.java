/*
 * Binds the activity_appeals layout under a ConstraintLayout root: an address label, a create
 * button, two appeal lists, a swipe-to-refresh container, a tab view and a toolbar. Both inflate
 * overloads end in bind, which looks up all eight children in order and builds the object only
 * when none is missing. The alert area is not exposed as a View but through a nested
 * ViewAlertBinding that bind creates from it. Sent and not-sent appeals have separate RecyclerView
 * fields, so callers reach each list through its own field.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AddressesLabel;
import ru.privatix.giszkh2dev.views.AppTabView;

public final class ActivityAppealsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * The view at R.id.addressPager must be an AddressesLabel or a subclass, because bind casts it
   * to that type.
   */
  public final AddressesLabel addressPager;

  public final ViewAlertBinding alertView;

  public final FloatingActionButton btnCreate;

  public final RecyclerView notSentAppealsList;

  public final SwipeRefreshLayout refreshLayout;

  public final RecyclerView sentAppealsList;

  public final AppTabView tabView;

  public final Toolbar toolbar;

  private ActivityAppealsBinding(ConstraintLayout rootView,
      AddressesLabel addressPager, ViewAlertBinding alertView,
      FloatingActionButton btnCreate, RecyclerView notSentAppealsList,
      SwipeRefreshLayout refreshLayout, RecyclerView sentAppealsList,
      AppTabView tabView, Toolbar toolbar) {
    this.rootView = rootView;
    this.addressPager = addressPager;
    this.alertView = alertView;
    this.btnCreate = btnCreate;
    this.notSentAppealsList = notSentAppealsList;
    this.refreshLayout = refreshLayout;
    this.sentAppealsList = sentAppealsList;
    this.tabView = tabView;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityAppealsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the view is attached by calling
   * addView on it after inflation rather than by the inflater.
   */
  public static ActivityAppealsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_appeals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAppealsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.addressPager;
      AddressesLabel addressPager = (AddressesLabel) rootView.findViewById(id);
      if (addressPager == null) {
        break missingId;
      }

      id = R.id.alertView;
      View alertView = rootView.findViewById(id);
      if (alertView == null) {
        break missingId;
      }
      // Built right after its null check and before the later lookups, so the nested bind has
      // already run even if a later ID is missing and this method throws.
      ViewAlertBinding binding_alertView = ViewAlertBinding.bind(alertView);

      id = R.id.btnCreate;
      FloatingActionButton btnCreate = (FloatingActionButton) rootView.findViewById(id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.notSentAppealsList;
      RecyclerView notSentAppealsList = (RecyclerView) rootView.findViewById(id);
      if (notSentAppealsList == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      // SwipeRefreshLayout comes from the androidx swiperefreshlayout library. The cast fails if
      // the layout declares a different view class under this ID.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.sentAppealsList;
      RecyclerView sentAppealsList = (RecyclerView) rootView.findViewById(id);
      if (sentAppealsList == null) {
        break missingId;
      }

      id = R.id.tabView;
      AppTabView tabView = (AppTabView) rootView.findViewById(id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityAppealsBinding((ConstraintLayout) rootView, addressPager,
          binding_alertView, btnCreate, notSentAppealsList, refreshLayout, sentAppealsList, tabView,
          toolbar);
    }
    // The message names only the first absent ID in lookup order; for example, it names
    // addressPager when every view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
