/*
 * Wraps the expandable header item of service details: a LinearLayout root with an
 * AppCompatImageView icon and two AppTextView texts, subtitle and title. Both inflate overloads
 * end in bind, which resolves icon, then subtitle, then title. It builds the object only when all
 * three are present; otherwise it throws with the first missing id.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppTextView;

public final class ItemPaymentServiceDetailsExpandableHeaderBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatImageView icon;

  public final AppTextView subtitle;

  public final AppTextView title;

  private ItemPaymentServiceDetailsExpandableHeaderBinding(LinearLayout rootView,
      AppCompatImageView icon, AppTextView subtitle, AppTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemPaymentServiceDetailsExpandableHeaderBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent with attach false gives the root its parent's layout params. The addView
   * below performs the attach only when attachToParent is true.
   */
  public static ItemPaymentServiceDetailsExpandableHeaderBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_payment_service_details_expandable_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPaymentServiceDetailsExpandableHeaderBinding bind(View rootView) {
    int id;
    // If icon exists but subtitle does not, id holds R.id.subtitle when the block is left, and
    // title is not checked.
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppTextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      AppTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemPaymentServiceDetailsExpandableHeaderBinding((LinearLayout) rootView, icon,
          subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
