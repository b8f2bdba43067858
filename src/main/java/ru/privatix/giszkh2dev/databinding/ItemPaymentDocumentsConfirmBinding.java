/*
 * Binds the item_payment_documents_confirm layout, whose ConstraintLayout root holds nine child
 * views. These are an androidx Group, the insuranceInfo and payInfo ImageViews, three title
 * TextViews and three amount TextViews. The inflate overloads create the tree and hand the root to
 * bind. bind looks up the children alphabetically and builds the binding only when all nine exist.
 * Otherwise it throws with the resource name of the first missing one.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemPaymentDocumentsConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group, which applies its visibility to the views it references rather than
   * drawing content itself.
   */
  @NonNull
  public final Group insuranceGroup;

  @NonNull
  public final ImageView insuranceInfo;

  @NonNull
  public final TextView insuranceTitle;

  @NonNull
  public final TextView paidTitle;

  @NonNull
  public final ImageView payInfo;

  @NonNull
  public final TextView payTitle;

  /**
   * The tv-prefixed amount views follow the same tv prefix in their resource ids; the title views
   * have no prefix.
   */
  @NonNull
  public final TextView tvInsuranceAmount;

  @NonNull
  public final TextView tvPaidAmount;

  @NonNull
  public final TextView tvPayAmount;

  /**
   * Private, so only bind creates instances, with every view already checked for null.
   */
  private ItemPaymentDocumentsConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group insuranceGroup, @NonNull ImageView insuranceInfo,
      @NonNull TextView insuranceTitle, @NonNull TextView paidTitle, @NonNull ImageView payInfo,
      @NonNull TextView payTitle, @NonNull TextView tvInsuranceAmount,
      @NonNull TextView tvPaidAmount, @NonNull TextView tvPayAmount) {
    this.rootView = rootView;
    this.insuranceGroup = insuranceGroup;
    this.insuranceInfo = insuranceInfo;
    this.insuranceTitle = insuranceTitle;
    this.paidTitle = paidTitle;
    this.payInfo = payInfo;
    this.payTitle = payTitle;
    this.tvInsuranceAmount = tvInsuranceAmount;
    this.tvPaidAmount = tvPaidAmount;
    this.tvPayAmount = tvPayAmount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentDocumentsConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the view stays unattached and the root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentDocumentsConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root that bind needs, not parent.
    View root = inflater.inflate(R.layout.item_payment_documents_confirm, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentDocumentsConfirmBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    // Example: if both payInfo and tvPaidAmount are absent, payInfo is looked up first, so the
    // error names payInfo and tvPaidAmount is never searched.
    missingId: {
      id = R.id.insuranceGroup;
      // The lookup result is assigned as a Group, so another view class under this id throws
      // ClassCastException.
      Group insuranceGroup = rootView.findViewById(id);
      if (insuranceGroup == null) {
        break missingId;
      }

      id = R.id.insuranceInfo;
      ImageView insuranceInfo = rootView.findViewById(id);
      if (insuranceInfo == null) {
        break missingId;
      }

      id = R.id.insuranceTitle;
      TextView insuranceTitle = rootView.findViewById(id);
      if (insuranceTitle == null) {
        break missingId;
      }

      id = R.id.paidTitle;
      TextView paidTitle = rootView.findViewById(id);
      if (paidTitle == null) {
        break missingId;
      }

      id = R.id.payInfo;
      ImageView payInfo = rootView.findViewById(id);
      if (payInfo == null) {
        break missingId;
      }

      id = R.id.payTitle;
      TextView payTitle = rootView.findViewById(id);
      if (payTitle == null) {
        break missingId;
      }

      id = R.id.tvInsuranceAmount;
      TextView tvInsuranceAmount = rootView.findViewById(id);
      if (tvInsuranceAmount == null) {
        break missingId;
      }

      id = R.id.tvPaidAmount;
      TextView tvPaidAmount = rootView.findViewById(id);
      if (tvPaidAmount == null) {
        break missingId;
      }

      id = R.id.tvPayAmount;
      TextView tvPayAmount = rootView.findViewById(id);
      if (tvPayAmount == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeed. The root must be a ConstraintLayout for the
      // cast.
      return new ItemPaymentDocumentsConfirmBinding((ConstraintLayout) rootView, insuranceGroup,
          insuranceInfo, insuranceTitle, paidTitle, payInfo, payTitle, tvInsuranceAmount,
          tvPaidAmount, tvPayAmount);
    }
    // id holds the value set just before the failed lookup, resolved into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
