/*
 * Binds a metering device row that also shows its resource: two images, three text views, a plain
 * View and a nested LinearLayout, all under a LinearLayout root. The inflate overloads build the
 * view without attaching, optionally add it to a parent and pass it to bind; bind can also be
 * called on an existing view. bind resolves the seven children in order, exits at the first one
 * not found and throws a NullPointerException naming it. It builds the holder only when every
 * lookup succeeds.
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

public final class ItemMeteringDeviceWithResourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowResource;

  @NonNull
  public final TextView deviceNumberResource;

  @NonNull
  public final TextView deviceNumberSubtitle;

  @NonNull
  public final TextView deviceTypeResource;

  @NonNull
  public final ImageView iconResource;

  /**
   * Declared as View, so any view class is accepted under this id.
   */
  @NonNull
  public final View indicatorVerificationResource;

  /**
   * Unlike the other fields, this name does not match its id: it is bound to the view whose id is
   * resource, not resourceLayout.
   */
  @NonNull
  public final LinearLayout resourceLayout;

  private ItemMeteringDeviceWithResourceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrowResource, @NonNull TextView deviceNumberResource,
      @NonNull TextView deviceNumberSubtitle, @NonNull TextView deviceTypeResource,
      @NonNull ImageView iconResource, @NonNull View indicatorVerificationResource,
      @NonNull LinearLayout resourceLayout) {
    this.rootView = rootView;
    this.arrowResource = arrowResource;
    this.deviceNumberResource = deviceNumberResource;
    this.deviceNumberSubtitle = deviceNumberSubtitle;
    this.deviceTypeResource = deviceTypeResource;
    this.iconResource = iconResource;
    this.indicatorVerificationResource = indicatorVerificationResource;
    this.resourceLayout = resourceLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeteringDeviceWithResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeteringDeviceWithResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view the row root; the addView below attaches it afterward only
    // when asked.
    View root = inflater.inflate(R.layout.item_metering_device_with_resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeteringDeviceWithResourceBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Example of the failure path: if deviceTypeResource and iconResource are both absent, id
      // holds deviceTypeResource when the block is left, and only that name reaches the message.
      id = R.id.arrowResource;
      ImageView arrowResource = rootView.findViewById(id);
      if (arrowResource == null) {
        break missingId;
      }

      id = R.id.deviceNumberResource;
      TextView deviceNumberResource = rootView.findViewById(id);
      if (deviceNumberResource == null) {
        break missingId;
      }

      id = R.id.deviceNumberSubtitle;
      TextView deviceNumberSubtitle = rootView.findViewById(id);
      if (deviceNumberSubtitle == null) {
        break missingId;
      }

      id = R.id.deviceTypeResource;
      TextView deviceTypeResource = rootView.findViewById(id);
      if (deviceTypeResource == null) {
        break missingId;
      }

      id = R.id.iconResource;
      ImageView iconResource = rootView.findViewById(id);
      if (iconResource == null) {
        break missingId;
      }

      id = R.id.indicatorVerificationResource;
      View indicatorVerificationResource = rootView.findViewById(id);
      if (indicatorVerificationResource == null) {
        break missingId;
      }

      // Because the id name differs from the field name, a missing view here is reported under
      // resource.
      id = R.id.resource;
      LinearLayout resourceLayout = rootView.findViewById(id);
      if (resourceLayout == null) {
        break missingId;
      }

      // The root is cast without a prior type check, so a root other than LinearLayout throws
      // ClassCastException even though every child was found.
      return new ItemMeteringDeviceWithResourceBinding((LinearLayout) rootView, arrowResource,
          deviceNumberResource, deviceNumberSubtitle, deviceTypeResource, iconResource,
          indicatorVerificationResource, resourceLayout);
    }
    // Resources.getResourceName throws Resources.NotFoundException instead of returning when the
    // id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
