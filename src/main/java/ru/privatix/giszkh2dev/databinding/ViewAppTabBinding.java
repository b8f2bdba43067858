/*
 * Holds the two required children of the view_app_tab layout, a plain View with id indicator and a
 * LinearLayout with id tab_layout, under a RelativeLayout root. The inflate overloads inflate the
 * layout and hand its root to bind. bind looks up indicator before tab_layout and throws a
 * NullPointerException naming the first one it cannot find.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ViewAppTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field is typed as a plain View, so only View methods are available through it without a
   * cast.
   */
  @NonNull
  public final View indicator;

  @NonNull
  public final LinearLayout tabLayout;

  private ViewAppTabBinding(@NonNull RelativeLayout rootView, @NonNull View indicator,
      @NonNull LinearLayout tabLayout) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root receives the parent's layout params but is attached only when requested, in which
    // case parent must be non-null.
    View root = inflater.inflate(R.layout.view_app_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppTabBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.indicator;
      // The indicator id is also used in ViewAddressPagerBinding. Each bind searches only its own
      // root's subtree, so this lookup finds the view in this layout's tree.
      View indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      LinearLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new ViewAppTabBinding((RelativeLayout) rootView, indicator, tabLayout);
    }
    // id holds indicator or tab_layout, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
