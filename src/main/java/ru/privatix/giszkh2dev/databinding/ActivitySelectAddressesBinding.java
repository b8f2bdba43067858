/*
 * Holds typed references to the address selection layout's six child views: an alert text, a
 * RecyclerView, a SwipyRefreshLayout, a SearchView, a toolbar and a plain view. The root is a
 * ConstraintLayout. Instances come only from bind, which the inflate methods call after inflating.
 * bind checks every id in order and throws on the first absent one, naming it.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import ru.privatix.giszkh2.R;

/**
 * Its root is a ConstraintLayout, returned by getRoot for the ViewBinding interface.
 */
public final class ActivitySelectAddressesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alertText;

  @NonNull
  public final RecyclerView listAddresses;

  /**
   * Assigned in bind straight from findViewById, which casts to SwipyRefreshLayout. A view with
   * this id but of another class therefore throws ClassCastException at that line instead of
   * breaking out.
   */
  @NonNull
  public final SwipyRefreshLayout refreshLayout;

  @NonNull
  public final SearchView searchAddresses;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View view10;

  private ActivitySelectAddressesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alertText, @NonNull RecyclerView listAddresses,
      @NonNull SwipyRefreshLayout refreshLayout, @NonNull SearchView searchAddresses,
      @NonNull Toolbar toolbar, @NonNull View view10) {
    this.rootView = rootView;
    this.alertText = alertText;
    this.listAddresses = listAddresses;
    this.refreshLayout = refreshLayout;
    this.searchAddresses = searchAddresses;
    this.toolbar = toolbar;
    this.view10 = view10;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectAddressesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectAddressesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and attaches by hand below. This way root is the layout
    // root rather than the parent, and bind can cast it.
    View root = inflater.inflate(R.layout.activity_select_addresses, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectAddressesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.alertText;
      TextView alertText = rootView.findViewById(id);
      if (alertText == null) {
        break missingId;
      }

      // The layout ids are snake_case while the fields are camelCase. The lookup goes only by id,
      // so field names have no effect on binding.
      id = R.id.list_addresses;
      RecyclerView listAddresses = rootView.findViewById(id);
      if (listAddresses == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipyRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.search_addresses;
      SearchView searchAddresses = rootView.findViewById(id);
      if (searchAddresses == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view10;
      View view10 = rootView.findViewById(id);
      if (view10 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even after all six views
      // were found.
      return new ActivitySelectAddressesBinding((ConstraintLayout) rootView, alertText,
          listAddresses, refreshLayout, searchAddresses, toolbar, view10);
    }
    // Runs only after a break, with id still holding the failed lookup. For example, it is
    // R.id.search_addresses when the first three views exist and the SearchView does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
