/*
 * Wraps item_charges_statistics_agency, a layout that is one TextView, so the root and the text
 * field are the same view and bind does no child lookups.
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

public final class ItemChargesStatisticsAgencyBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private ItemChargesStatisticsAgencyBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChargesStatisticsAgencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChargesStatisticsAgencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returned unattached so bind gets the TextView itself; attaching, when asked, needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_charges_statistics_agency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChargesStatisticsAgencyBinding bind(@NonNull View rootView) {
    // With no child IDs there is no missing-view path; a null root throws here with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view class fails here with ClassCastException.
    TextView text = (TextView) rootView;

    return new ItemChargesStatisticsAgencyBinding((TextView) rootView, text);
  }
}
