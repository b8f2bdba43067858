/*
 * Binds the view_reading_input layout to typed fields. Its ConstraintLayout root holds a finish
 * AppButton, a Guideline, period and verification-date TextViews, and three parallel groups, each
 * with a label, an EditText and an error icon. The inflate overloads create the view tree and pass
 * its root to bind. bind runs twelve lookups in a fixed order and builds the instance only when
 * every one succeeds. Otherwise it throws, naming the first id that was missing.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppButton;

public final class ViewReadingInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The type is AppButton, so the view under btnFinish in the layout must be that class or a
   * subclass, or the cast in bind fails.
   */
  @NonNull
  public final AppButton btnFinish;

  /**
   * The Guideline is looked up like any other child, so it must carry the guideline id even though
   * it draws nothing.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * contentLayout is the same ConstraintLayout as rootView; bind assigns it from the root cast.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView inputPeriod;

  /**
   * The t1, t2 and t3 prefixes mark three parallel groups; each group has a label, an EditText and
   * an error icon, and all nine views are required.
   */
  @NonNull
  public final TextView t1EditLabel;

  @NonNull
  public final EditText t1EditView;

  @NonNull
  public final AppCompatImageView t1EditViewErrorIcon;

  @NonNull
  public final TextView t2EditLabel;

  @NonNull
  public final EditText t2EditView;

  @NonNull
  public final AppCompatImageView t2EditViewErrorIcon;

  @NonNull
  public final TextView t3EditLabel;

  @NonNull
  public final EditText t3EditView;

  @NonNull
  public final AppCompatImageView t3EditViewErrorIcon;

  @NonNull
  public final TextView verificationDate;

  private ViewReadingInputBinding(@NonNull ConstraintLayout rootView, @NonNull AppButton btnFinish,
      @NonNull Guideline guideline, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView inputPeriod, @NonNull TextView t1EditLabel, @NonNull EditText t1EditView,
      @NonNull AppCompatImageView t1EditViewErrorIcon, @NonNull TextView t2EditLabel,
      @NonNull EditText t2EditView, @NonNull AppCompatImageView t2EditViewErrorIcon,
      @NonNull TextView t3EditLabel, @NonNull EditText t3EditView,
      @NonNull AppCompatImageView t3EditViewErrorIcon, @NonNull TextView verificationDate) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
    this.guideline = guideline;
    this.contentLayout = contentLayout;
    this.inputPeriod = inputPeriod;
    this.t1EditLabel = t1EditLabel;
    this.t1EditView = t1EditView;
    this.t1EditViewErrorIcon = t1EditViewErrorIcon;
    this.t2EditLabel = t2EditLabel;
    this.t2EditView = t2EditView;
    this.t2EditViewErrorIcon = t2EditViewErrorIcon;
    this.t3EditLabel = t3EditLabel;
    this.t3EditView = t3EditView;
    this.t3EditViewErrorIcon = t3EditViewErrorIcon;
    this.verificationDate = verificationDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReadingInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReadingInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the returned view is this layout's
    // ConstraintLayout and not parent; when attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.view_reading_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReadingInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup so that a break leaves it pointing at the missing view;
      // for example, if only t2EditView is absent, the first six lookups succeed and the message
      // names t2EditView.
      id = R.id.btnFinish;
      AppButton btnFinish = (AppButton) rootView.findViewById(id);
      if (btnFinish == null) {
        break missingId;
      }

      // The Guideline check runs before the root cast, so a missing guideline is reported even if
      // the root is also of the wrong type.
      id = R.id.guideline;
      Guideline guideline = (Guideline) rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      // Casting the root here throws ClassCastException if it is not a ConstraintLayout; no id is
      // checked for it.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.inputPeriod;
      TextView inputPeriod = (TextView) rootView.findViewById(id);
      if (inputPeriod == null) {
        break missingId;
      }

      id = R.id.t1EditLabel;
      TextView t1EditLabel = (TextView) rootView.findViewById(id);
      if (t1EditLabel == null) {
        break missingId;
      }

      id = R.id.t1EditView;
      EditText t1EditView = (EditText) rootView.findViewById(id);
      if (t1EditView == null) {
        break missingId;
      }

      // The error icons are AppCompatImageView; a plain ImageView under these ids would fail the
      // cast.
      id = R.id.t1EditViewErrorIcon;
      AppCompatImageView t1EditViewErrorIcon = (AppCompatImageView) rootView.findViewById(id);
      if (t1EditViewErrorIcon == null) {
        break missingId;
      }

      id = R.id.t2EditLabel;
      TextView t2EditLabel = (TextView) rootView.findViewById(id);
      if (t2EditLabel == null) {
        break missingId;
      }

      id = R.id.t2EditView;
      EditText t2EditView = (EditText) rootView.findViewById(id);
      if (t2EditView == null) {
        break missingId;
      }

      id = R.id.t2EditViewErrorIcon;
      AppCompatImageView t2EditViewErrorIcon = (AppCompatImageView) rootView.findViewById(id);
      if (t2EditViewErrorIcon == null) {
        break missingId;
      }

      id = R.id.t3EditLabel;
      TextView t3EditLabel = (TextView) rootView.findViewById(id);
      if (t3EditLabel == null) {
        break missingId;
      }

      id = R.id.t3EditView;
      EditText t3EditView = (EditText) rootView.findViewById(id);
      if (t3EditView == null) {
        break missingId;
      }

      id = R.id.t3EditViewErrorIcon;
      AppCompatImageView t3EditViewErrorIcon = (AppCompatImageView) rootView.findViewById(id);
      if (t3EditViewErrorIcon == null) {
        break missingId;
      }

      id = R.id.verificationDate;
      TextView verificationDate = (TextView) rootView.findViewById(id);
      if (verificationDate == null) {
        break missingId;
      }

      // The first argument and contentLayout are the same object, so both getRoot and the
      // contentLayout field return it.
      return new ViewReadingInputBinding((ConstraintLayout) rootView, btnFinish, guideline,
          contentLayout, inputPeriod, t1EditLabel, t1EditView, t1EditViewErrorIcon, t2EditLabel,
          t2EditView, t2EditViewErrorIcon, t3EditLabel, t3EditView, t3EditViewErrorIcon,
          verificationDate);
    }
    // Only the break path reaches here, and id is then the one that failed; getResourceName turns
    // it into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
