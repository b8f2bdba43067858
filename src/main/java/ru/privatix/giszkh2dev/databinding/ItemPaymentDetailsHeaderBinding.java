/*
 * Binds the item_payment_details_header layout, whose LinearLayout root holds an accountText
 * TextView, an iconHeader ImageView and a statusText TextView. The inflate overloads create the
 * tree and pass its root to bind. bind looks up the three children in alphabetical order, builds
 * the binding when all exist, and otherwise throws with the first missing id.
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

public final class ItemPaymentDetailsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountText;

  /**
   * findViewById's result is cast to ImageView when it is assigned in bind, so a view of another
   * class under this id throws ClassCastException there.
   */
  @NonNull
  public final ImageView iconHeader;

  @NonNull
  public final TextView statusText;

  private ItemPaymentDetailsHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountText, @NonNull ImageView iconHeader,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.accountText = accountText;
    this.iconHeader = iconHeader;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so nothing is attached and the root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the returned view is the layout root and not parent.
    // Attaching, if asked for, follows through addView.
    View root = inflater.inflate(R.layout.item_payment_details_header, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentDetailsHeaderBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    // Order of lookups decides which id is reported. Example: with both iconHeader and statusText
    // absent, the message names iconHeader.
    missingId: {
      id = R.id.accountText;
      TextView accountText = rootView.findViewById(id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.iconHeader;
      ImageView iconHeader = rootView.findViewById(id);
      if (iconHeader == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after all three children are found.
      return new ItemPaymentDetailsHeaderBinding((LinearLayout) rootView, accountText, iconHeader,
          statusText);
    }
    // id holds the id of the lookup that returned null, turned here into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
