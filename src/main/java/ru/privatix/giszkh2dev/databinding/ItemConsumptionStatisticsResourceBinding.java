/*
 * Wraps item_consumption_statistics_resource, a layout made of a single TextView that serves as
 * both the root and text, so bind performs no ID lookups.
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

public final class ItemConsumptionStatisticsResourceBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private ItemConsumptionStatisticsResourceBinding(@NonNull TextView rootView,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConsumptionStatisticsResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConsumptionStatisticsResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returned unattached so bind receives the TextView itself; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_consumption_statistics_resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConsumptionStatisticsResourceBinding bind(@NonNull View rootView) {
    // No child IDs means no missing-view path; a null root throws here with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails here with ClassCastException, since the layout is expected
    // to be a bare TextView.
    TextView text = (TextView) rootView;

    return new ItemConsumptionStatisticsResourceBinding((TextView) rootView, text);
  }
}
