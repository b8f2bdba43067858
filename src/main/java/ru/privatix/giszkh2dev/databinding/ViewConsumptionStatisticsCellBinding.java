/*
 * Binds a constraint-layout statistics cell with a title, a unit label and a value view. Control
 * flows from either inflate overload through bind, which checks cell_title, cell_unit and
 * cell_value in that order. bind builds the holder only when all three exist; otherwise it throws
 * naming the first missing id. The ids cell_title and cell_value are also looked up by the charges
 * cell binding, so the same names apply in two different layouts.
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

public final class ViewConsumptionStatisticsCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cellTitle;

  @NonNull
  public final TextView cellUnit;

  /**
   * Declared as AppTextView while the title and unit are plain TextView. The layout's cell_value
   * must be that subclass for the cast in bind to succeed.
   */
  @NonNull
  public final AppTextView cellValue;

  private ViewConsumptionStatisticsCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cellTitle, @NonNull TextView cellUnit, @NonNull AppTextView cellValue) {
    this.rootView = rootView;
    this.cellTitle = cellTitle;
    this.cellUnit = cellUnit;
    this.cellValue = cellValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConsumptionStatisticsCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConsumptionStatisticsCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_consumption_statistics_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConsumptionStatisticsCellBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.cell_title;
      TextView cellTitle = (TextView) rootView.findViewById(id);
      if (cellTitle == null) {
        break missingId;
      }

      id = R.id.cell_unit;
      TextView cellUnit = (TextView) rootView.findViewById(id);
      if (cellUnit == null) {
        break missingId;
      }

      id = R.id.cell_value;
      AppTextView cellValue = (AppTextView) rootView.findViewById(id);
      if (cellValue == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout outer element; all three children were already
      // confirmed non-null.
      return new ViewConsumptionStatisticsCellBinding((ConstraintLayout) rootView, cellTitle,
          cellUnit, cellValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
