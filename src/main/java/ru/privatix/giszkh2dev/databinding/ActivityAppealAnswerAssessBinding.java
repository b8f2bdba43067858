/*
 * bind finds the six required views by id in a fixed order and passes them to the private
 * constructor. Both inflate overloads end in bind. A missing view stops the lookup, and a
 * NullPointerException names its resource. getRoot returns the root cast to LinearLayout.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppButton;

/**
 * Binds the views of activity_appeal_answer_assess: the assessment, its comment and submit.
 */
public final class ActivityAppealAnswerAssessBinding implements ViewBinding {
  /**
   * The root is private and reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText commentInput;

  @NonNull
  public final TextView counterSymbols;

  @NonNull
  public final RadioGroup rbGroupResult;

  @NonNull
  public final AppButton submit;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor is private, so instances come only from bind or inflate.
   */
  private ActivityAppealAnswerAssessBinding(@NonNull LinearLayout rootView,
      @NonNull EditText commentInput, @NonNull TextView counterSymbols,
      @NonNull RadioGroup rbGroupResult, @NonNull AppButton submit, @NonNull TextView titleText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.commentInput = commentInput;
    this.counterSymbols = counterSymbols;
    this.rbGroupResult = rbGroupResult;
    this.submit = submit;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppealAnswerAssessBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppealAnswerAssessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater itself, only by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_appeal_answer_assess, parent, false);
    // This branch dereferences parent, so a true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppealAnswerAssessBinding bind(@NonNull View rootView) {
    // This records the id being checked, so the throw below can name it.
    int id;
    // A break here jumps to the throw, and the return is reached only when all six views exist.
    missingId: {
      id = R.id.commentInput;
      EditText commentInput = rootView.findViewById(id);
      if (commentInput == null) {
        break missingId;
      }

      id = R.id.counterSymbols;
      TextView counterSymbols = rootView.findViewById(id);
      if (counterSymbols == null) {
        break missingId;
      }

      id = R.id.rbGroupResult;
      RadioGroup rbGroupResult = rootView.findViewById(id);
      if (rbGroupResult == null) {
        break missingId;
      }

      id = R.id.submit;
      AppButton submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise the cast throws ClassCastException.
      return new ActivityAppealAnswerAssessBinding((LinearLayout) rootView, commentInput,
          counterSymbols, rbGroupResult, submit, titleText, toolbar);
    }
    // For example, a layout without submit fails with "Missing required view with ID:
    // <package>:id/submit".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
