/*
 * Binds the activity_auth_login_code layout under a ConstraintLayout root: a SimpleDotsIndicator,
 * a guideline, two text views and an included digit-keys view. The inflate overloads hand off to
 * bind, which checks five IDs in order and throws on the first one that is absent. The digit-keys
 * view is stored as a nested ViewDigitKeysBinding that bind creates from the included view.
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

public final class ActivityAuthLoginCodeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final SimpleDotsIndicator code;

  /**
   * A Guideline is a ConstraintLayout helper used only for positioning. It is still a required ID
   * here, so removing it from the layout makes bind throw.
   */
  public final Guideline guideline4;

  public final TextView loginApp;

  public final TextView titleCode;

  public final ViewDigitKeysBinding viewDigitKeys;

  private ActivityAuthLoginCodeBinding(ConstraintLayout rootView,
      SimpleDotsIndicator code, Guideline guideline4,
      TextView loginApp, TextView titleCode,
      ViewDigitKeysBinding viewDigitKeys) {
    this.rootView = rootView;
    this.code = code;
    this.guideline4 = guideline4;
    this.loginApp = loginApp;
    this.titleCode = titleCode;
    this.viewDigitKeys = viewDigitKeys;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityAuthLoginCodeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAuthLoginCodeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_auth_login_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAuthLoginCodeBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.code;
      SimpleDotsIndicator code = (SimpleDotsIndicator) rootView.findViewById(id);
      if (code == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = (Guideline) rootView.findViewById(id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.loginApp;
      TextView loginApp = (TextView) rootView.findViewById(id);
      if (loginApp == null) {
        break missingId;
      }

      // Field names do not always match IDs: titleCode comes from R.id.title_code and
      // viewDigitKeys from R.id.view_digit_keys. Renaming either ID means checking both the field
      // and the lookup.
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
      // The nested binding is created only after its view passes the null check. The resulting
      // object, not the raw view, goes into the constructor.
      ViewDigitKeysBinding binding_viewDigitKeys = ViewDigitKeysBinding.bind(viewDigitKeys);

      return new ActivityAuthLoginCodeBinding((ConstraintLayout) rootView, code, guideline4,
          loginApp, titleCode, binding_viewDigitKeys);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
