/*
 * Binds the item_paiment_options_footer layout: a ConstraintLayout root with four required
 * children, the overpaid-amount and sum-to-pay texts, a title and a FloatingActionButton for
 * paying. inflate builds the tree and passes the root to bind, which resolves each child once and
 * either returns a binding with all four set or throws naming the first absent id.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.privatix.giszkh2.R;

public final class ItemPaimentOptionsFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView overpaidAmount;

  @NonNull
  public final FloatingActionButton payButton;

  @NonNull
  public final TextView sumToPay;

  @NonNull
  public final TextView title;

  private ItemPaimentOptionsFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView overpaidAmount, @NonNull FloatingActionButton payButton,
      @NonNull TextView sumToPay, @NonNull TextView title) {
    this.rootView = rootView;
    this.overpaidAmount = overpaidAmount;
    this.payButton = payButton;
    this.sumToPay = sumToPay;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaimentOptionsFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaimentOptionsFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root is what bind receives; with attachToParent
    // true the root is added to parent afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_paiment_options_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaimentOptionsFooterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run overpaidAmount, payButton, sumToPay, title; id is reassigned before each one, so
    // a break leaves it on the id that failed.
    missingId: {
      id = R.id.overpaidAmount;
      TextView overpaidAmount = rootView.findViewById(id);
      if (overpaidAmount == null) {
        break missingId;
      }

      id = R.id.payButton;
      FloatingActionButton payButton = rootView.findViewById(id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.sumToPay;
      TextView sumToPay = rootView.findViewById(id);
      if (sumToPay == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root must be a ConstraintLayout for this
      // cast to pass.
      return new ItemPaimentOptionsFooterBinding((ConstraintLayout) rootView, overpaidAmount,
          payButton, sumToPay, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
