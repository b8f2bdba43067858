/*
 * Wraps the insurance-product chooser layout, whose root is a RelativeLayout, with typed
 * references to the choose button, the footer, the product RecyclerView, a shadow view and the
 * toolbar. inflate creates the tree and calls bind, which resolves these five ids in order. bind
 * builds the binding only if each id is found; otherwise it throws a NullPointerException that
 * names the first missing id.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppButton;

public final class ActivityChooseInsuranceProductsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppButton chooseButton;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final RecyclerView insuranceProductRecyclerView;

  /**
   * Plain View bound from the shadow_view id; the underscored id becomes the camel-case field
   * name.
   */
  @NonNull
  public final View shadowView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityChooseInsuranceProductsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppButton chooseButton, @NonNull LinearLayout footer,
      @NonNull RecyclerView insuranceProductRecyclerView, @NonNull View shadowView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.chooseButton = chooseButton;
    this.footer = footer;
    this.insuranceProductRecyclerView = insuranceProductRecyclerView;
    this.shadowView = shadowView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseInsuranceProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseInsuranceProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root. Attaching happens
    // through addView below, and doing so with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_choose_insurance_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseInsuranceProductsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Lookups run in declaration order and stop at the first null, leaving id at that lookup; if
    // both footer and toolbar were absent, only footer would be named.
    missingId: {
      id = R.id.chooseButton;
      AppButton chooseButton = (AppButton) rootView.findViewById(id);
      if (chooseButton == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = (LinearLayout) rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.insuranceProductRecyclerView;
      RecyclerView insuranceProductRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (insuranceProductRecyclerView == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      View shadowView = rootView.findViewById(id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to RelativeLayout fails with ClassCastException if bind gets a root of another
      // type, even after all five lookups succeed.
      return new ActivityChooseInsuranceProductsBinding((RelativeLayout) rootView, chooseButton,
          footer, insuranceProductRecyclerView, shadowView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
