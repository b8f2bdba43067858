/*
 * Binds a metering device row to seven child views under a ConstraintLayout root: five text views,
 * a guideline and a plain View. Creation goes through one of the inflate overloads, which both end
 * in bind, or through bind directly on an already inflated view. bind checks the children one at a
 * time in a fixed order and leaves the labeled block at the first miss, so the error names a
 * single id, the earliest missing one. The resulting holder only stores references and sets no
 * text or visibility itself.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemMeteringDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView automaticallyReadingsView;

  @NonNull
  public final TextView dateNextVerificationView;

  @NonNull
  public final TextView deviceNumber;

  /**
   * The guideline is looked up like any other child, so the layout must give it this id; a view of
   * another class under the id throws ClassCastException at the assignment.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView impossibleSetReadingsView;

  /**
   * Declared as View, so the layout may use any view class for this id.
   */
  @NonNull
  public final View indicatorVerification;

  @NonNull
  public final TextView needSetReadingsView;

  private ItemMeteringDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView automaticallyReadingsView, @NonNull TextView dateNextVerificationView,
      @NonNull TextView deviceNumber, @NonNull Guideline guideline,
      @NonNull TextView impossibleSetReadingsView, @NonNull View indicatorVerification,
      @NonNull TextView needSetReadingsView) {
    this.rootView = rootView;
    this.automaticallyReadingsView = automaticallyReadingsView;
    this.dateNextVerificationView = dateNextVerificationView;
    this.deviceNumber = deviceNumber;
    this.guideline = guideline;
    this.impossibleSetReadingsView = impossibleSetReadingsView;
    this.indicatorVerification = indicatorVerification;
    this.needSetReadingsView = needSetReadingsView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeteringDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form leaves the row unattached and without parent layout params, and the
    // caller attaches it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeteringDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_metering_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeteringDeviceBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id name: automaticallyReadingsView,
      // dateNextVerificationView, deviceNumber, guideline, impossibleSetReadingsView,
      // indicatorVerification, needSetReadingsView. If deviceNumber and needSetReadingsView are
      // both missing, the block exits at deviceNumber and only that id is reported.
      id = R.id.automaticallyReadingsView;
      TextView automaticallyReadingsView = rootView.findViewById(id);
      if (automaticallyReadingsView == null) {
        break missingId;
      }

      id = R.id.dateNextVerificationView;
      TextView dateNextVerificationView = rootView.findViewById(id);
      if (dateNextVerificationView == null) {
        break missingId;
      }

      id = R.id.deviceNumber;
      TextView deviceNumber = rootView.findViewById(id);
      if (deviceNumber == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.impossibleSetReadingsView;
      TextView impossibleSetReadingsView = rootView.findViewById(id);
      if (impossibleSetReadingsView == null) {
        break missingId;
      }

      id = R.id.indicatorVerification;
      View indicatorVerification = rootView.findViewById(id);
      if (indicatorVerification == null) {
        break missingId;
      }

      id = R.id.needSetReadingsView;
      TextView needSetReadingsView = rootView.findViewById(id);
      if (needSetReadingsView == null) {
        break missingId;
      }

      // Reached only when all seven children were found; this cast is where the root's type is
      // checked, and it throws ClassCastException for anything but ConstraintLayout.
      return new ItemMeteringDeviceBinding((ConstraintLayout) rootView, automaticallyReadingsView,
          dateNextVerificationView, deviceNumber, guideline, impossibleSetReadingsView,
          indicatorVerification, needSetReadingsView);
    }
    // getResourceName gives the full package:type/entry form, and throws
    // Resources.NotFoundException for an id with no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
