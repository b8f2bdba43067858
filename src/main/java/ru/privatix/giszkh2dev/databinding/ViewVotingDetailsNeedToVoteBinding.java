/*
 * Binds the view_voting_details_need_to_vote layout, whose FrameLayout root holds three AppButtons
 * for the decisions. inflate creates the view and hands it to bind. bind finds the three buttons
 * in order and builds the instance. If any button is absent, bind throws instead, naming the
 * missing id.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppButton;

public final class ViewVotingDetailsNeedToVoteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each of the three buttons must be an AppButton in the layout, or the cast in bind throws
   * ClassCastException.
   */
  @NonNull
  public final AppButton decisionAbstentBtn;

  @NonNull
  public final AppButton decisionFalseBtn;

  @NonNull
  public final AppButton decisionTrueBtn;

  private ViewVotingDetailsNeedToVoteBinding(@NonNull FrameLayout rootView,
      @NonNull AppButton decisionAbstentBtn, @NonNull AppButton decisionFalseBtn,
      @NonNull AppButton decisionTrueBtn) {
    this.rootView = rootView;
    this.decisionAbstentBtn = decisionAbstentBtn;
    this.decisionFalseBtn = decisionFalseBtn;
    this.decisionTrueBtn = decisionTrueBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVotingDetailsNeedToVoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVotingDetailsNeedToVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the inflated FrameLayout; when attachToParent
    // is true, parent is required to be non-null for addView.
    View root = inflater.inflate(R.layout.view_voting_details_need_to_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVotingDetailsNeedToVoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is stored before each lookup; if the first button is found but decision_false_btn is
      // not, the block breaks with id set to decision_false_btn and the message names it.
      id = R.id.decision_abstent_btn;
      AppButton decisionAbstentBtn = (AppButton) rootView.findViewById(id);
      if (decisionAbstentBtn == null) {
        break missingId;
      }

      id = R.id.decision_false_btn;
      AppButton decisionFalseBtn = (AppButton) rootView.findViewById(id);
      if (decisionFalseBtn == null) {
        break missingId;
      }

      id = R.id.decision_true_btn;
      AppButton decisionTrueBtn = (AppButton) rootView.findViewById(id);
      if (decisionTrueBtn == null) {
        break missingId;
      }

      // The FrameLayout cast of the root comes after every child check, so a missing button is
      // reported before a root of the wrong type.
      return new ViewVotingDetailsNeedToVoteBinding((FrameLayout) rootView, decisionAbstentBtn,
          decisionFalseBtn, decisionTrueBtn);
    }
    // getResourceName converts the failing id into its resource name for the text of the
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
