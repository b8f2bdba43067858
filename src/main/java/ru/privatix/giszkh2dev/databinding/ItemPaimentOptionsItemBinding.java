/*
 * Binds the item_paiment_options_item layout, which has sixteen required children under a
 * LinearLayout root: a headerItem LinearLayout, an AppCompatCheckBox, an editable checkedAmount, a
 * groupInsurance ConstraintLayout, two Guidelines, a btnChoiceInsurance ImageView and nine
 * TextViews for titles, names and sums. inflate creates the tree and hands its root to bind, which
 * resolves each child once in a fixed order. bind then either returns a binding with every field
 * set or throws naming the first id it could not find.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemPaimentOptionsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnChoiceInsurance;

  @NonNull
  public final EditText checkedAmount;

  @NonNull
  public final TextView enterSumLabel;

  @NonNull
  public final ConstraintLayout groupInsurance;

  /**
   * Guidelines are positioning helpers that ConstraintLayout does not draw; they are still bound
   * like any other child, so a layout without them also fails bind.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final LinearLayout headerItem;

  @NonNull
  public final TextView nameBeneficiare;

  @NonNull
  public final TextView nameOrganisationInsurance;

  /**
   * Typed as AppCompatCheckBox, so its checked state is read and set through the usual
   * CompoundButton methods.
   */
  @NonNull
  public final AppCompatCheckBox selectBeneficiare;

  @NonNull
  public final TextView sumDeptAdvanse;

  @NonNull
  public final TextView sumInsurance;

  @NonNull
  public final TextView sumToPay;

  @NonNull
  public final TextView titleDeptAdvance;

  @NonNull
  public final TextView titleInsurance;

  @NonNull
  public final TextView titleSumForPaid;

  /**
   * Private: instances come only from bind, which passes every view after checking that it is
   * non-null, so all fields here are set.
   */
  private ItemPaimentOptionsItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnChoiceInsurance, @NonNull EditText checkedAmount,
      @NonNull TextView enterSumLabel, @NonNull ConstraintLayout groupInsurance,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull LinearLayout headerItem, @NonNull TextView nameBeneficiare,
      @NonNull TextView nameOrganisationInsurance, @NonNull AppCompatCheckBox selectBeneficiare,
      @NonNull TextView sumDeptAdvanse, @NonNull TextView sumInsurance,
      @NonNull TextView sumToPay, @NonNull TextView titleDeptAdvance,
      @NonNull TextView titleInsurance, @NonNull TextView titleSumForPaid) {
    this.rootView = rootView;
    this.btnChoiceInsurance = btnChoiceInsurance;
    this.checkedAmount = checkedAmount;
    this.enterSumLabel = enterSumLabel;
    this.groupInsurance = groupInsurance;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.headerItem = headerItem;
    this.nameBeneficiare = nameBeneficiare;
    this.nameOrganisationInsurance = nameOrganisationInsurance;
    this.selectBeneficiare = selectBeneficiare;
    this.sumDeptAdvanse = sumDeptAdvanse;
    this.sumInsurance = sumInsurance;
    this.sumToPay = sumToPay;
    this.titleDeptAdvance = titleDeptAdvance;
    this.titleInsurance = titleInsurance;
    this.titleSumForPaid = titleSumForPaid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaimentOptionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaimentOptionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the item's own root rather than parent; parent still
    // supplies layout params, and addView below attaches the root only when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_paiment_options_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaimentOptionsItemBinding bind(@NonNull View rootView) {
    int id;
    // Sixteen lookups run in field order; each sets id before searching, so a null result breaks
    // out with id naming that view, and later lookups are skipped. Example: if both guideline2 and
    // sumToPay were absent, the exception would name guideline2, the earlier of the two.
    missingId: {
      id = R.id.btnChoiceInsurance;
      ImageView btnChoiceInsurance = rootView.findViewById(id);
      if (btnChoiceInsurance == null) {
        break missingId;
      }

      id = R.id.checkedAmount;
      EditText checkedAmount = rootView.findViewById(id);
      if (checkedAmount == null) {
        break missingId;
      }

      id = R.id.enterSumLabel;
      TextView enterSumLabel = rootView.findViewById(id);
      if (enterSumLabel == null) {
        break missingId;
      }

      id = R.id.groupInsurance;
      ConstraintLayout groupInsurance = rootView.findViewById(id);
      if (groupInsurance == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = rootView.findViewById(id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.headerItem;
      LinearLayout headerItem = rootView.findViewById(id);
      if (headerItem == null) {
        break missingId;
      }

      id = R.id.nameBeneficiare;
      TextView nameBeneficiare = rootView.findViewById(id);
      if (nameBeneficiare == null) {
        break missingId;
      }

      id = R.id.nameOrganisationInsurance;
      TextView nameOrganisationInsurance = rootView.findViewById(id);
      if (nameOrganisationInsurance == null) {
        break missingId;
      }

      id = R.id.selectBeneficiare;
      AppCompatCheckBox selectBeneficiare = rootView.findViewById(id);
      if (selectBeneficiare == null) {
        break missingId;
      }

      id = R.id.sumDeptAdvanse;
      TextView sumDeptAdvanse = rootView.findViewById(id);
      if (sumDeptAdvanse == null) {
        break missingId;
      }

      id = R.id.sumInsurance;
      TextView sumInsurance = rootView.findViewById(id);
      if (sumInsurance == null) {
        break missingId;
      }

      id = R.id.sumToPay;
      TextView sumToPay = rootView.findViewById(id);
      if (sumToPay == null) {
        break missingId;
      }

      id = R.id.titleDeptAdvance;
      TextView titleDeptAdvance = rootView.findViewById(id);
      if (titleDeptAdvance == null) {
        break missingId;
      }

      id = R.id.titleInsurance;
      TextView titleInsurance = rootView.findViewById(id);
      if (titleInsurance == null) {
        break missingId;
      }

      // The resource id is title_sum_for_paid while the field is titleSumForPaid; renaming the id
      // in the layout removes R.id.title_sum_for_paid, so this line would no longer compile.
      id = R.id.title_sum_for_paid;
      TextView titleSumForPaid = rootView.findViewById(id);
      if (titleSumForPaid == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the root must be a LinearLayout, or this cast
      // throws ClassCastException.
      return new ItemPaimentOptionsItemBinding((LinearLayout) rootView, btnChoiceInsurance,
          checkedAmount, enterSumLabel, groupInsurance, guideline2, guideline3, headerItem,
          nameBeneficiare, nameOrganisationInsurance, selectBeneficiare, sumDeptAdvanse,
          sumInsurance, sumToPay, titleDeptAdvance, titleInsurance, titleSumForPaid);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; an id
    // unknown to these resources would make it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
