/*
 * Binds item_consumption: a ConstraintLayout root with a title TextView and a value AppTextView,
 * plus the root exposed again as layout. bind takes the root as layout, then finds title and value
 * by ID, throwing with the name of the first one missing.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppTextView;

public final class ItemConsumptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView title;

  /**
   * Typed as the app's AppTextView; the generic findViewById result is cast to this type, so a
   * plain TextView under that ID would fail with ClassCastException.
   */
  @NonNull
  public final AppTextView value;

  private ItemConsumptionBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout,
      @NonNull TextView title, @NonNull AppTextView value) {
    this.rootView = rootView;
    this.layout = layout;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConsumptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConsumptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returned unattached so bind gets the ConstraintLayout root; a non-null parent is needed only
    // when attaching.
    View root = inflater.inflate(R.layout.item_consumption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConsumptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup, so a wrong root type fails with ClassCastException
      // before any missing-view check.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.value;
      AppTextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      return new ItemConsumptionBinding((ConstraintLayout) rootView, layout, title, value);
    }
    // For example, if title exists but value does not, id still holds R.id.value here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
