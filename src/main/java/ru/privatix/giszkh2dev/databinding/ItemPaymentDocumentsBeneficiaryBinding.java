/*
 * Binds the item_payment_documents_beneficiary layout, whose ConstraintLayout root holds an amount
 * TextView, an info ImageView, a selectBeneficiare CheckBox and a title TextView. The inflate
 * overloads build the tree and pass its root to bind. bind looks up the four children in order,
 * builds the binding when all are present, and otherwise throws with the first missing id.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemPaymentDocumentsBeneficiaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final ImageView infoImage;

  /**
   * The field name matches its id spelled as is, selectBeneficiare. The other three ids use
   * underscores, which become camel case fields.
   */
  @NonNull
  public final CheckBox selectBeneficiare;

  @NonNull
  public final TextView titleText;

  private ItemPaymentDocumentsBeneficiaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView amountText, @NonNull ImageView infoImage,
      @NonNull CheckBox selectBeneficiare, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.infoImage = infoImage;
    this.selectBeneficiare = selectBeneficiare;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentDocumentsBeneficiaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so nothing is attached and the root's XML layout params are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentDocumentsBeneficiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the ConstraintLayout root, not parent.
    View root = inflater.inflate(R.layout.item_payment_documents_beneficiary, parent, false);
    // attachToParent true requires a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentDocumentsBeneficiaryBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    // Lookup order is amount_text, info_image, selectBeneficiare, title_text. The first one found
    // missing is the one named in the error.
    missingId: {
      id = R.id.amount_text;
      TextView amountText = rootView.findViewById(id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.info_image;
      ImageView infoImage = rootView.findViewById(id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.selectBeneficiare;
      // Assigned as CheckBox, so a view of another class under this id throws ClassCastException.
      CheckBox selectBeneficiare = rootView.findViewById(id);
      if (selectBeneficiare == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; this cast runs only after all four children are
      // found.
      return new ItemPaymentDocumentsBeneficiaryBinding((ConstraintLayout) rootView, amountText,
          infoImage, selectBeneficiare, titleText);
    }
    // Turns the leftover id into its resource name, which shows the underscore form for three of
    // the four ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
