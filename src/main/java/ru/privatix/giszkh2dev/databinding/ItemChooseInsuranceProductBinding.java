/*
 * Binds item_choose_insurance_product: a RelativeLayout root with a check image, a LinearLayout
 * named files, and two text views for the insurance condition and product. Both inflate overloads
 * end in bind. bind finds the four children by ID in order and either returns a complete binding
 * or throws, naming the first ID that is absent.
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

public final class ItemChooseInsuranceProductBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checkImage;

  /**
   * A LinearLayout container: callers can add child views to it or remove them, while the binding
   * only keeps the reference.
   */
  @NonNull
  public final LinearLayout files;

  @NonNull
  public final TextView insuranceCondition;

  @NonNull
  public final TextView insuranceProduct;

  private ItemChooseInsuranceProductBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView checkImage, @NonNull LinearLayout files,
      @NonNull TextView insuranceCondition, @NonNull TextView insuranceProduct) {
    this.rootView = rootView;
    this.checkImage = checkImage;
    this.files = files;
    this.insuranceCondition = insuranceCondition;
    this.insuranceProduct = insuranceProduct;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseInsuranceProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseInsuranceProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the RelativeLayout root itself reaches bind; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_choose_insurance_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseInsuranceProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The layout IDs use underscores while the fields are camelCase, for example check_image
      // becomes checkImage.
      id = R.id.check_image;
      ImageView checkImage = rootView.findViewById(id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.files;
      LinearLayout files = rootView.findViewById(id);
      if (files == null) {
        break missingId;
      }

      id = R.id.insurance_condition;
      TextView insuranceCondition = rootView.findViewById(id);
      if (insuranceCondition == null) {
        break missingId;
      }

      id = R.id.insurance_product;
      TextView insuranceProduct = rootView.findViewById(id);
      if (insuranceProduct == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a wrong root type shows up as
      // ClassCastException only when all four children exist.
      return new ItemChooseInsuranceProductBinding((RelativeLayout) rootView, checkImage, files,
          insuranceCondition, insuranceProduct);
    }
    // Reached only through a break; id then names the first child that findViewById did not
    // return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
