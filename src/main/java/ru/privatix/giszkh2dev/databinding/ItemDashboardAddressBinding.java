/*
 * Wraps item_dashboard_address, a layout that is one TextView, so the root and addressText are the
 * same view and bind does no child lookups.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemDashboardAddressBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView addressText;

  private ItemDashboardAddressBinding(@NonNull TextView rootView, @NonNull TextView addressText) {
    this.rootView = rootView;
    this.addressText = addressText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the TextView itself is returned to bind; attaching needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_dashboard_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardAddressBinding bind(@NonNull View rootView) {
    // A null root throws here with the message "rootView"; there is no ID-based failure path for
    // this layout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view class fails with ClassCastException.
    TextView addressText = (TextView) rootView;

    return new ItemDashboardAddressBinding((TextView) rootView, addressText);
  }
}
