/*
 * Binds the region selection layout: an alert text, a RecyclerView of regions, a SearchView, a
 * toolbar and a plain view under a ConstraintLayout root. It has the same shape as the address
 * selection binding but without a refresh layout. bind looks up the five views in order and either
 * returns an instance or throws naming the first missing id.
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

import ru.privatix.giszkh2.R;

public final class ActivitySelectRegionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alertText;

  @NonNull
  public final RecyclerView listRegions;

  @NonNull
  public final SearchView searchRegions;

  @NonNull
  public final Toolbar toolbar;

  /**
   * view10 is kept as plain View, so any view class carrying that id satisfies bind.
   */
  @NonNull
  public final View view10;

  private ActivitySelectRegionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alertText, @NonNull RecyclerView listRegions,
      @NonNull SearchView searchRegions, @NonNull Toolbar toolbar, @NonNull View view10) {
    this.rootView = rootView;
    this.alertText = alertText;
    this.listRegions = listRegions;
    this.searchRegions = searchRegions;
    this.toolbar = toolbar;
    this.view10 = view10;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectRegionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent without attaching lets the inflater derive the root's layout parameters from
   * it. attachToParent true then adds the root, with those parameters, to a parent that must not
   * be null.
   */
  @NonNull
  public static ActivitySelectRegionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_regions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectRegionsBinding bind(@NonNull View rootView) {
    int id;
    // Each step first records its id and then looks it up. A null result breaks out of the block
    // with id still naming that view.
    missingId: {
      id = R.id.alertText;
      TextView alertText = rootView.findViewById(id);
      if (alertText == null) {
        break missingId;
      }

      id = R.id.list_regions;
      RecyclerView listRegions = rootView.findViewById(id);
      if (listRegions == null) {
        break missingId;
      }

      id = R.id.search_regions;
      SearchView searchRegions = rootView.findViewById(id);
      if (searchRegions == null) {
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

      // The root cast throws ClassCastException for a non-ConstraintLayout root, after all five
      // lookups passed.
      return new ActivitySelectRegionsBinding((ConstraintLayout) rootView, alertText, listRegions,
          searchRegions, toolbar, view10);
    }
    // Example: a layout without a search_regions id passes the alertText and list_regions lookups,
    // then breaks with id equal to R.id.search_regions, which is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
