/*
 * Binds a linear layout holding two NumberPicker widgets, one under month_picker and one under
 * year_picker. Both inflate overloads create the tree and defer to bind. bind requires
 * month_picker and then year_picker, and throws with the resource name of the first one absent.
 * The binding only holds references; any range or value on the pickers is left to the caller.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ViewDatePickerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker monthPicker;

  @NonNull
  public final NumberPicker yearPicker;

  private ViewDatePickerDialogBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker monthPicker, @NonNull NumberPicker yearPicker) {
    this.rootView = rootView;
    this.monthPicker = monthPicker;
    this.yearPicker = yearPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDatePickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDatePickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout root. addView then attaches it only when
    // requested.
    View root = inflater.inflate(R.layout.view_date_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDatePickerDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.month_picker;
      NumberPicker monthPicker = (NumberPicker) rootView.findViewById(id);
      if (monthPicker == null) {
        break missingId;
      }

      id = R.id.year_picker;
      NumberPicker yearPicker = (NumberPicker) rootView.findViewById(id);
      if (yearPicker == null) {
        break missingId;
      }

      // Both pickers are confirmed present here, so the holder never carries a null field.
      return new ViewDatePickerDialogBinding((LinearLayout) rootView, monthPicker, yearPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
