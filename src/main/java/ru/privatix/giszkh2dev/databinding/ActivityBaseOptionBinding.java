/*
 * Wraps the option-screen layout, whose root is a FrameLayout, with typed references to eleven
 * child views, one of them the nested alert binding. Callers get an instance from inflate, which
 * inflates the layout and hands its root to bind, or they call bind directly on an existing tree.
 * bind checks each id in declaration order and constructs the binding only after every lookup
 * succeeds, so a partially bound instance never exists.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppTabView;

public final class ActivityBaseOptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding for the included alert layout, built from the view found under the alertView
   * id.
   */
  @NonNull
  public final ViewAlertBinding alertView;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView message;

  @NonNull
  public final RecyclerView options;

  @NonNull
  public final FrameLayout progressBarLayout;

  @NonNull
  public final SearchView search;

  @NonNull
  public final RecyclerView searchOptions;

  @NonNull
  public final FrameLayout searchWrapper;

  @NonNull
  public final AppTabView tabView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Kept as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View view8;

  private ActivityBaseOptionBinding(@NonNull FrameLayout rootView,
      @NonNull ViewAlertBinding alertView, @NonNull TextView header, @NonNull TextView message,
      @NonNull RecyclerView options, @NonNull FrameLayout progressBarLayout,
      @NonNull SearchView search, @NonNull RecyclerView searchOptions,
      @NonNull FrameLayout searchWrapper, @NonNull AppTabView tabView, @NonNull Toolbar toolbar,
      @NonNull View view8) {
    this.rootView = rootView;
    this.alertView = alertView;
    this.header = header;
    this.message = message;
    this.options = options;
    this.progressBarLayout = progressBarLayout;
    this.search = search;
    this.searchOptions = searchOptions;
    this.searchWrapper = searchWrapper;
    this.tabView = tabView;
    this.toolbar = toolbar;
    this.view8 = view8;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated without a container's layout parameters; the caller
    // must then add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the method always gets the layout
    // root back and can bind it; addView attaches it afterwards, and throws NullPointerException
    // if parent is null.
    View root = inflater.inflate(R.layout.activity_base_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseOptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Each null check breaks out of this labelled block, skipping the constructor call and leaving
    // id at the failing lookup. For example, if header exists but message does not, id ends as
    // R.id.message and the exception names that resource.
    missingId: {
      id = R.id.alertView;
      View alertView = rootView.findViewById(id);
      if (alertView == null) {
        break missingId;
      }
      // The alert layout is bound here, before header is looked up, so a failure inside the nested
      // bind surfaces first.
      ViewAlertBinding binding_alertView = ViewAlertBinding.bind(alertView);

      id = R.id.header;
      TextView header = (TextView) rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.options;
      RecyclerView options = (RecyclerView) rootView.findViewById(id);
      if (options == null) {
        break missingId;
      }

      id = R.id.progressBarLayout;
      FrameLayout progressBarLayout = (FrameLayout) rootView.findViewById(id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.search;
      // This is the AppCompat SearchView; a platform SearchView under the same id would fail the
      // cast with ClassCastException.
      SearchView search = (SearchView) rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchOptions;
      RecyclerView searchOptions = (RecyclerView) rootView.findViewById(id);
      if (searchOptions == null) {
        break missingId;
      }

      id = R.id.searchWrapper;
      FrameLayout searchWrapper = (FrameLayout) rootView.findViewById(id);
      if (searchWrapper == null) {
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

      id = R.id.view8;
      View view8 = rootView.findViewById(id);
      if (view8 == null) {
        break missingId;
      }

      // The cast of the root to FrameLayout throws ClassCastException if bind is given a root of
      // another type, even when all children resolved.
      return new ActivityBaseOptionBinding((FrameLayout) rootView, binding_alertView, header,
          message, options, progressBarLayout, search, searchOptions, searchWrapper, tabView,
          toolbar, view8);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
