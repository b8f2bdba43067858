/*
 * Binds a metering resource row to its LinearLayout root and four children: an arrow image, a
 * device type text, an icon image and a plain indicator View. Both inflate overloads reach bind
 * after inflating without attaching and adding to a parent only on request. bind looks the four
 * children up in order, stops at the first missing one and throws with its resource name.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemMeteringResourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView deviceType;

  @NonNull
  public final ImageView icon;

  /**
   * Plain View type, so this id may belong to any view class in the layout.
   */
  @NonNull
  public final View indicatorVerificationRes;

  private ItemMeteringResourceBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView deviceType, @NonNull ImageView icon,
      @NonNull View indicatorVerificationRes) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.deviceType = deviceType;
    this.icon = icon;
    this.indicatorVerificationRes = indicatorVerificationRes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeteringResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeteringResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the row root as the return value, while passing the parent still gives that root
    // layout params that fit the parent.
    View root = inflater.inflate(R.layout.item_metering_resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeteringResourceBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // With both icon and indicatorVerificationRes missing, the block exits at icon, so the
      // message names icon only.
      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.deviceType;
      TextView deviceType = rootView.findViewById(id);
      if (deviceType == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.indicatorVerificationRes;
      View indicatorVerificationRes = rootView.findViewById(id);
      if (indicatorVerificationRes == null) {
        break missingId;
      }

      // This cast is the only check on the root's type; a root that is not a LinearLayout throws
      // ClassCastException.
      return new ItemMeteringResourceBinding((LinearLayout) rootView, arrow, deviceType, icon,
          indicatorVerificationRes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
