/*
 * Binds the view_address_pager layout, whose contents are inflated straight into a caller-supplied
 * container instead of under a root of their own. That is why the root field is a plain View and
 * there is no parentless inflate overload. inflate adds the layout's views to the parent and then
 * binds the parent itself. After that, getRoot returns the caller's container, and bind finds the
 * indicator and the pager by searching it.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.SimpleDotsIndicator;

public final class ViewAddressPagerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleDotsIndicator indicator;

  @NonNull
  public final ViewPager pager;

  private ViewAddressPagerBinding(@NonNull View rootView, @NonNull SimpleDotsIndicator indicator,
      @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAddressPagerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required, because the layout's views are added to it and it becomes the bound
    // root. A null parent is rejected here with a NullPointerException.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent. No separate addView step
    // is needed, and the result of the call is not used.
    inflater.inflate(R.layout.view_address_pager, parent);
    // Binding the parent means the lookups search everything under the container, including any of
    // its other children.
    return bind(parent);
  }

  @NonNull
  public static ViewAddressPagerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.indicator;
      SimpleDotsIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      // No cast is applied, so any View type can serve as the root here.
      return new ViewAddressPagerBinding(rootView, indicator, pager);
    }
    // id names whichever of indicator or pager was not found, with indicator checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
