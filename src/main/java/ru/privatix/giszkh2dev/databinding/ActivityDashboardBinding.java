/*
 * Holds typed references to the dashboard screen's views: two RecyclerViews, a DrawerLayout, a
 * SwipeRefreshLayout, a FrameLayout, a Barrier, a BannerView, a DownloadNewAppAlertView and an
 * AddressesLabel. It follows the same inflate-then-bind path as the contacting-support binding.
 * The difference is that bind looks up alertView and viewAppToolbar as plain views, passes them to
 * their own binding classes and stores those bindings instead of the raw views. Any missing view
 * ends binding with a NullPointerException that names its ID.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AddressesLabel;
import ru.privatix.giszkh2dev.views.BannerView;
import ru.privatix.giszkh2dev.views.DownloadNewAppAlertView;

public final class ActivityDashboardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AddressesLabel addressPager;

  /**
   * Holds the nested binding that ViewAlertBinding.bind built from the view with this ID, not the
   * view itself.
   */
  @NonNull
  public final ViewAlertBinding alertView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final RecyclerView dashboardList;

  /**
   * Once bind has succeeded, this is a descendant of the root, not the root itself, since the root
   * has passed the FrameLayout cast.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RecyclerView navigationList;

  @NonNull
  public final FrameLayout progressBarLayout;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final BannerView vBvBanner;

  @NonNull
  public final DownloadNewAppAlertView vDnaavAlert;

  @NonNull
  public final ViewAppToolbarBinding viewAppToolbar;

  private ActivityDashboardBinding(@NonNull FrameLayout rootView,
      @NonNull AddressesLabel addressPager, @NonNull ViewAlertBinding alertView,
      @NonNull Barrier barrier, @NonNull RecyclerView dashboardList,
      @NonNull DrawerLayout drawerLayout, @NonNull RecyclerView navigationList,
      @NonNull FrameLayout progressBarLayout, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull BannerView vBvBanner, @NonNull DownloadNewAppAlertView vDnaavAlert,
      @NonNull ViewAppToolbarBinding viewAppToolbar) {
    this.rootView = rootView;
    this.addressPager = addressPager;
    this.alertView = alertView;
    this.barrier = barrier;
    this.dashboardList = dashboardList;
    this.drawerLayout = drawerLayout;
    this.navigationList = navigationList;
    this.progressBarLayout = progressBarLayout;
    this.refreshLayout = refreshLayout;
    this.vBvBanner = vBvBanner;
    this.vDnaavAlert = vDnaavAlert;
    this.viewAppToolbar = viewAppToolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is off for the same reason as in the contacting-support binding: bind needs the
    // layout's own root, and the parent, if any, is added to only afterwards.
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDashboardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.addressPager;
      AddressesLabel addressPager = rootView.findViewById(id);
      if (addressPager == null) {
        break missingId;
      }

      id = R.id.alertView;
      // Looked up as a plain View because only its presence is checked here; typed access comes
      // from the nested binding made next.
      View alertView = rootView.findViewById(id);
      if (alertView == null) {
        break missingId;
      }
      // The nested bind runs before the later IDs are checked, so it runs even when a view further
      // down turns out to be missing.
      ViewAlertBinding binding_alertView = ViewAlertBinding.bind(alertView);

      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.dashboardList;
      RecyclerView dashboardList = rootView.findViewById(id);
      if (dashboardList == null) {
        break missingId;
      }

      id = R.id.drawerLayout;
      DrawerLayout drawerLayout = rootView.findViewById(id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.navigationList;
      RecyclerView navigationList = rootView.findViewById(id);
      if (navigationList == null) {
        break missingId;
      }

      id = R.id.progressBarLayout;
      FrameLayout progressBarLayout = rootView.findViewById(id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.vBvBanner;
      BannerView vBvBanner = rootView.findViewById(id);
      if (vBvBanner == null) {
        break missingId;
      }

      id = R.id.vDnaavAlert;
      DownloadNewAppAlertView vDnaavAlert = rootView.findViewById(id);
      if (vDnaavAlert == null) {
        break missingId;
      }

      id = R.id.viewAppToolbar;
      View viewAppToolbar = rootView.findViewById(id);
      if (viewAppToolbar == null) {
        break missingId;
      }
      // Same pattern as alertView: the raw view is only checked for null, then replaced by its
      // binding in the constructor call.
      ViewAppToolbarBinding binding_viewAppToolbar = ViewAppToolbarBinding.bind(viewAppToolbar);

      // The constructor receives binding_alertView and binding_viewAppToolbar in the slots of the
      // nested bindings. The cast on rootView throws a ClassCastException if the root is not a
      // FrameLayout.
      return new ActivityDashboardBinding((FrameLayout) rootView, addressPager,
          binding_alertView, barrier, dashboardList, drawerLayout, navigationList,
          progressBarLayout, refreshLayout, vBvBanner, vDnaavAlert, binding_viewAppToolbar);
    }
    // id still holds the last ID tried, so the message names exactly the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
