/*
 * Binds a relative-layout footer holding three buttons and gives callers a direct typed field for
 * each. inflate creates the view tree detached, adds it to the given parent only on request, then
 * hands it to bind. bind looks up the buttons in a fixed order and constructs the holder only when
 * all three are found. The fields are final and set once, so one binding object stays tied to one
 * inflated tree.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppButton;

public final class ViewAppealAnswerFooterButtonsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppButton notSatisfiedButton;

  @NonNull
  public final AppButton partiallySatisfiedButton;

  @NonNull
  public final AppButton satisfiedButton;

  private ViewAppealAnswerFooterButtonsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppButton notSatisfiedButton, @NonNull AppButton partiallySatisfiedButton,
      @NonNull AppButton satisfiedButton) {
    this.rootView = rootView;
    this.notSatisfiedButton = notSatisfiedButton;
    this.partiallySatisfiedButton = partiallySatisfiedButton;
    this.satisfiedButton = satisfiedButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppealAnswerFooterButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppealAnswerFooterButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true. The explicit addView below does the
    // attaching, so root stays the inflated layout itself.
    View root = inflater.inflate(R.layout.view_appeal_answer_footer_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppealAnswerFooterButtonsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Lookups run in this order and id is reassigned before each one. If two buttons are
      // missing, the error names the first one checked, not_satisfied_btn.
      id = R.id.not_satisfied_btn;
      AppButton notSatisfiedButton = (AppButton) rootView.findViewById(id);
      if (notSatisfiedButton == null) {
        break missingId;
      }

      id = R.id.partially_satisfied_btn;
      AppButton partiallySatisfiedButton = (AppButton) rootView.findViewById(id);
      if (partiallySatisfiedButton == null) {
        break missingId;
      }

      id = R.id.satisfied_btn;
      AppButton satisfiedButton = (AppButton) rootView.findViewById(id);
      if (satisfiedButton == null) {
        break missingId;
      }

      // The root cast assumes the layout's outer element is a RelativeLayout. A different root
      // type throws ClassCastException here instead of the missing-view error.
      return new ViewAppealAnswerFooterButtonsBinding((RelativeLayout) rootView, notSatisfiedButton,
          partiallySatisfiedButton, satisfiedButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
