/*
 * Binds a linear-layout statistics cell with a title text view and a value view of type
 * AppTextView. bind finds the two children by id and reuses the root itself as a third field,
 * container. That field needs no lookup and cannot be missing. The inflate overloads only build
 * the tree and delegate to bind.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppTextView;

public final class ViewChargesStatisticsCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cellTitle;

  @NonNull
  public final AppTextView cellValue;

  /**
   * Same object as rootView; it is set from the root cast, not from findViewById.
   */
  @NonNull
  public final LinearLayout container;

  private ViewChargesStatisticsCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cellTitle, @NonNull AppTextView cellValue, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.cellTitle = cellTitle;
    this.cellValue = cellValue;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChargesStatisticsCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChargesStatisticsCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so root is the cell layout and not the parent.
    View root = inflater.inflate(R.layout.view_charges_statistics_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChargesStatisticsCellBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.cell_title;
      TextView cellTitle = (TextView) rootView.findViewById(id);
      if (cellTitle == null) {
        break missingId;
      }

      // The cast requires the view with id cell_value to be an AppTextView. A plain TextView there
      // would throw ClassCastException.
      id = R.id.cell_value;
      AppTextView cellValue = (AppTextView) rootView.findViewById(id);
      if (cellValue == null) {
        break missingId;
      }

      // No null check is needed because rootView is annotated non-null and is used directly.
      LinearLayout container = (LinearLayout) rootView;

      return new ViewChargesStatisticsCellBinding((LinearLayout) rootView, cellTitle, cellValue,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
