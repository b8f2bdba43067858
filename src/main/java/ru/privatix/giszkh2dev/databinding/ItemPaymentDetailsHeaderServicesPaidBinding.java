/*
 * Binds item_payment_details_header_services_paid, whose root is a SwipeRevealLayout. The layout
 * holds a foreground LinearLayout, an icon ImageView, an accountText TextView and a swipeMenu
 * TextView. The root is exposed twice, through getRoot and through the swipeReveal field, and both
 * refer to the same object. bind looks up the four children in order and throws with the first
 * missing id. The inflate overloads only create the tree and hand it to bind.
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
import ru.privatix.giszkh2dev.views.SwipeRevealLayout;

public final class ItemPaymentDetailsHeaderServicesPaidBinding implements ViewBinding {
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final LinearLayout foreground;

  @NonNull
  public final ImageView icon;

  /**
   * Same instance as rootView. bind takes it from the root by cast, not by an id lookup.
   */
  @NonNull
  public final SwipeRevealLayout swipeReveal;

  @NonNull
  public final TextView swipeMenu;

  private ItemPaymentDetailsHeaderServicesPaidBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull TextView accountText, @NonNull LinearLayout foreground, @NonNull ImageView icon,
      @NonNull SwipeRevealLayout swipeReveal, @NonNull TextView swipeMenu) {
    this.rootView = rootView;
    this.accountText = accountText;
    this.foreground = foreground;
    this.icon = icon;
    this.swipeReveal = swipeReveal;
    this.swipeMenu = swipeMenu;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentDetailsHeaderServicesPaidBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root's XML layout params are not used.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentDetailsHeaderServicesPaidBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that the inflater returns the SwipeRevealLayout root, not
    // parent.
    View root = inflater.inflate(R.layout.item_payment_details_header_services_paid, parent, false);
    // attachToParent true needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentDetailsHeaderServicesPaidBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.accountText;
      TextView accountText = rootView.findViewById(id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.foreground;
      LinearLayout foreground = rootView.findViewById(id);
      if (foreground == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // No lookup is done here and id is not updated, so this step can never be the one reported
      // as missing. If the root is not a SwipeRevealLayout, this cast throws ClassCastException
      // before swipeMenu is checked.
      SwipeRevealLayout swipeReveal = (SwipeRevealLayout) rootView;

      id = R.id.swipeMenu;
      TextView swipeMenu = rootView.findViewById(id);
      if (swipeMenu == null) {
        break missingId;
      }

      // This cast repeats the earlier one on the same object and cannot fail once that one passed.
      return new ItemPaymentDetailsHeaderServicesPaidBinding((SwipeRevealLayout) rootView,
          accountText, foreground, icon, swipeReveal, swipeMenu);
    }
    // id names the last lookup that returned null, one of accountText, foreground, icon or
    // swipeMenu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
