/*
 * Binds the activity_payments layout to typed fields. Its ConstraintLayout root holds an
 * AddressesLabel, an included alert layout, a FrameLayout container, a plain ListView, a
 * SwipeMenuListView, two SwipyRefreshLayout instances, an AppTabView and a Toolbar. The inflate
 * methods inflate the layout and pass its root to bind; bind looks up all nine children by id in a
 * fixed order and fails on the first that is absent. The included alert layout is not kept as a
 * view: bind turns it into its own ViewAlertBinding, which this binding then holds.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AddressesLabel;
import ru.privatix.giszkh2dev.views.AppTabView;

public final class ActivityPaymentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AddressesLabel addressesLabel;

  /**
   * Holds the binding of the included alert layout rather than a View; its root view is reached
   * through that binding's getRoot.
   */
  @NonNull
  public final ViewAlertBinding alertView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ListView historyListView;

  @NonNull
  public final SwipyRefreshLayout historyRefreshLayout;

  @NonNull
  public final SwipeMenuListView recentListView;

  @NonNull
  public final SwipyRefreshLayout recentRefreshLayout;

  @NonNull
  public final AppTabView tabView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Both SwipyRefreshLayout parameters share one type, so swapping historyRefreshLayout and
   * recentRefreshLayout in the call from bind would still compile but would wire each list to the
   * wrong refresh layout.
   */
  private ActivityPaymentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddressesLabel addressesLabel, @NonNull ViewAlertBinding alertView,
      @NonNull FrameLayout container, @NonNull ListView historyListView,
      @NonNull SwipyRefreshLayout historyRefreshLayout,
      @NonNull SwipeMenuListView recentListView, @NonNull SwipyRefreshLayout recentRefreshLayout,
      @NonNull AppTabView tabView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addressesLabel = addressesLabel;
    this.alertView = alertView;
    this.container = container;
    this.historyListView = historyListView;
    this.historyRefreshLayout = historyRefreshLayout;
    this.recentListView = recentListView;
    this.recentRefreshLayout = recentRefreshLayout;
    this.tabView = tabView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; a true attachToParent adds the root in the next
    // step and needs a non-null parent there.
    View root = inflater.inflate(R.layout.activity_payments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentsBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so the break leaves it on the first missing view. For example,
    // if container is absent, addressPager and alertView are found first, the search stops with id
    // equal to R.id.container, and the error names that resource.
    missingId: {
      // The field is called addressesLabel but the view is found under the id addressPager, so
      // renaming that id in the layout must also change this lookup.
      id = R.id.addressPager;
      AddressesLabel addressesLabel = rootView.findViewById(id);
      if (addressesLabel == null) {
        break missingId;
      }

      id = R.id.alertView;
      View alertView = rootView.findViewById(id);
      if (alertView == null) {
        break missingId;
      }
      // The nested binding is built only after the include itself was found; the included view is
      // handed to ViewAlertBinding.bind, which resolves that layout's own children.
      ViewAlertBinding binding_alertView = ViewAlertBinding.bind(alertView);

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.historyListView;
      ListView historyListView = rootView.findViewById(id);
      if (historyListView == null) {
        break missingId;
      }

      id = R.id.historyRefreshLayout;
      SwipyRefreshLayout historyRefreshLayout = rootView.findViewById(id);
      if (historyRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recentListView;
      SwipeMenuListView recentListView = rootView.findViewById(id);
      if (recentListView == null) {
        break missingId;
      }

      id = R.id.recentRefreshLayout;
      SwipyRefreshLayout recentRefreshLayout = rootView.findViewById(id);
      if (recentRefreshLayout == null) {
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

      // The root must be a ConstraintLayout, or this cast throws ClassCastException instead of the
      // missing-view error.
      return new ActivityPaymentsBinding((ConstraintLayout) rootView, addressesLabel,
          binding_alertView, container, historyListView, historyRefreshLayout, recentListView,
          recentRefreshLayout, tabView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
