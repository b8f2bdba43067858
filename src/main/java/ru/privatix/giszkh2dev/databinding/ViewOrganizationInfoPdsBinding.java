/*
 * Binds the view_organization_info_pds layout, whose RelativeLayout root holds a device-type
 * TextView, an icon ImageView and a LinearLayout, to typed fields. inflate builds the view and
 * then calls bind. bind resolves the three children in order and builds the instance. If any child
 * is missing, bind throws instead.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ViewOrganizationInfoPdsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView deviceTypeText;

  @NonNull
  public final ImageView iconImage;

  /**
   * A LinearLayout child found under the item_layout id; it is a separate child and does not refer
   * to the root.
   */
  @NonNull
  public final LinearLayout itemLayout;

  private ViewOrganizationInfoPdsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView deviceTypeText, @NonNull ImageView iconImage,
      @NonNull LinearLayout itemLayout) {
    this.rootView = rootView;
    this.deviceTypeText = deviceTypeText;
    this.iconImage = iconImage;
    this.itemLayout = itemLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrganizationInfoPdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrganizationInfoPdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root parent-derived layout parameters
    // without attaching it, so the value returned is the root that bind expects.
    View root = inflater.inflate(R.layout.view_organization_info_pds, parent, false);
    // When attachToParent is true with a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrganizationInfoPdsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first stores its id, so the break path knows which view was absent: if
      // icon_image is missing, the loop never reaches item_layout and the message names
      // icon_image.
      id = R.id.device_type_text;
      TextView deviceTypeText = (TextView) rootView.findViewById(id);
      if (deviceTypeText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = (ImageView) rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.item_layout;
      LinearLayout itemLayout = (LinearLayout) rootView.findViewById(id);
      if (itemLayout == null) {
        break missingId;
      }

      // All children are non-null here; the root cast still throws ClassCastException if the view
      // is not a RelativeLayout.
      return new ViewOrganizationInfoPdsBinding((RelativeLayout) rootView, deviceTypeText, iconImage,
          itemLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
