/*
 * Binds the activity_auth_register_code layout under a ConstraintLayout root: two
 * SimpleDotsIndicator views, checkCodeIndicator and codeIndicator, plus a guideline, a skip text
 * view, two title text views and an included digit-keys view. Both inflate overloads end in bind,
 * which resolves seven IDs in a fixed order and throws on the first one that is absent. The
 * digit-keys view is wrapped in a nested ViewDigitKeysBinding instead of being stored as a View.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.SimpleDotsIndicator;

public final class ActivityAuthRegisterCodeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final SimpleDotsIndicator checkCodeIndicator;

  public final SimpleDotsIndicator codeIndicator;

  public final Guideline guideline4;

  /**
   * Typed as TextView, so the layout entry at R.id.skipBtn may be a Button or any other TextView
   * subclass without breaking the cast.
   */
  public final TextView skipBtn;

  public final TextView titleCheckCode;

  public final TextView titleCode;

  public final ViewDigitKeysBinding viewDigitKeys;

  private ActivityAuthRegisterCodeBinding(ConstraintLayout rootView,
      SimpleDotsIndicator checkCodeIndicator,
      SimpleDotsIndicator codeIndicator, Guideline guideline4,
      TextView skipBtn, TextView titleCheckCode, TextView titleCode,
      ViewDigitKeysBinding viewDigitKeys) {
    this.rootView = rootView;
    this.checkCodeIndicator = checkCodeIndicator;
    this.codeIndicator = codeIndicator;
    this.guideline4 = guideline4;
    this.skipBtn = skipBtn;
    this.titleCheckCode = titleCheckCode;
    this.titleCode = titleCode;
    this.viewDigitKeys = viewDigitKeys;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityAuthRegisterCodeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false as the attach flag. When attachToParent is true the view is
   * added with addView afterwards, so parent must not be null in that case.
   */
  public static ActivityAuthRegisterCodeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_auth_register_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAuthRegisterCodeBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookup order decides which ID the error names: if both indicators were absent,
      // checkCodeIndicator is reported because it is checked first.
      id = R.id.checkCodeIndicator;
      SimpleDotsIndicator checkCodeIndicator = (SimpleDotsIndicator) rootView.findViewById(id);
      if (checkCodeIndicator == null) {
        break missingId;
      }

      id = R.id.codeIndicator;
      SimpleDotsIndicator codeIndicator = (SimpleDotsIndicator) rootView.findViewById(id);
      if (codeIndicator == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = (Guideline) rootView.findViewById(id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.skipBtn;
      TextView skipBtn = (TextView) rootView.findViewById(id);
      if (skipBtn == null) {
        break missingId;
      }

      id = R.id.titleCheckCode;
      TextView titleCheckCode = (TextView) rootView.findViewById(id);
      if (titleCheckCode == null) {
        break missingId;
      }

      // The ID uses an underscore, title_code, while the field is titleCode; the same split holds
      // for view_digit_keys and viewDigitKeys.
      id = R.id.title_code;
      TextView titleCode = (TextView) rootView.findViewById(id);
      if (titleCode == null) {
        break missingId;
      }

      id = R.id.view_digit_keys;
      View viewDigitKeys = rootView.findViewById(id);
      if (viewDigitKeys == null) {
        break missingId;
      }
      ViewDigitKeysBinding binding_viewDigitKeys = ViewDigitKeysBinding.bind(viewDigitKeys);

      // codeIndicator follows checkCodeIndicator here, matching the constructor. Both are
      // SimpleDotsIndicator, so swapping them would compile yet bind each field to the other view.
      return new ActivityAuthRegisterCodeBinding((ConstraintLayout) rootView, checkCodeIndicator,
          codeIndicator, guideline4, skipBtn, titleCheckCode, titleCode, binding_viewDigitKeys);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
