/*
 * Wraps the inflated appeal-options layout, whose root is a LinearLayout, and holds typed,
 * non-null references to its eight child views so callers need not look them up. Callers either
 * use one of the two inflate overloads, which both end in bind, or pass an already inflated root
 * straight to bind. bind resolves every child by id in a fixed order and builds the instance only
 * when all eight are found; otherwise it throws, naming the first missing id. The references are
 * final, so a binding stays tied to the one view tree it was built from.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppTabView;

public final class ActivityBaseAppealOptionsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView appealOptions;

  @NonNull
  public final ListView foundAppealOptions;

  @NonNull
  public final SwipyRefreshLayout refreshLayout;

  @NonNull
  public final SearchView searchAppealOptions;

  @NonNull
  public final FrameLayout searchLayout;

  @NonNull
  public final TextView searchStatusText;

  @NonNull
  public final AppTabView tabView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityBaseAppealOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull ListView appealOptions, @NonNull ListView foundAppealOptions,
      @NonNull SwipyRefreshLayout refreshLayout, @NonNull SearchView searchAppealOptions,
      @NonNull FrameLayout searchLayout, @NonNull TextView searchStatusText,
      @NonNull AppTabView tabView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appealOptions = appealOptions;
    this.foundAppealOptions = foundAppealOptions;
    this.refreshLayout = refreshLayout;
    this.searchAppealOptions = searchAppealOptions;
    this.searchLayout = searchLayout;
    this.searchStatusText = searchStatusText;
    this.tabView = tabView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseAppealOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's XML layout parameters are not resolved against any
    // container, and the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseAppealOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the new root rather than the parent,
    // which bind needs. Attaching is done separately below, and a non-null parent still supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_base_appeal_options, parent, false);
    // If attachToParent is true while parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing child still throws even though the root has
    // already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityBaseAppealOptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Every successful lookup falls through to the return at the end of this labelled block. Any
    // null lookup breaks out to the throw below, with id still holding the failing id. Because the
    // order is fixed, if both search_layout and toolbar were absent, only search_layout would be
    // reported.
    missingId: {
      id = R.id.appeal_options;
      // findViewById searches the root and its descendants. If a view with this id exists but has
      // a different type, the cast throws ClassCastException instead of reaching the null check.
      ListView appealOptions = (ListView) rootView.findViewById(id);
      if (appealOptions == null) {
        break missingId;
      }

      id = R.id.found_appeal_options;
      ListView foundAppealOptions = (ListView) rootView.findViewById(id);
      if (foundAppealOptions == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipyRefreshLayout refreshLayout = (SwipyRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.search_appeal_options;
      SearchView searchAppealOptions = (SearchView) rootView.findViewById(id);
      if (searchAppealOptions == null) {
        break missingId;
      }

      id = R.id.search_layout;
      FrameLayout searchLayout = (FrameLayout) rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.search_status_text;
      TextView searchStatusText = (TextView) rootView.findViewById(id);
      if (searchStatusText == null) {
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

      // The root is cast to LinearLayout, so binding a root of any other type fails with
      // ClassCastException even when all eight children exist.
      return new ActivityBaseAppealOptionsBinding((LinearLayout) rootView, appealOptions,
          foundAppealOptions, refreshLayout, searchAppealOptions, searchLayout, searchStatusText,
          tabView, toolbar);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
