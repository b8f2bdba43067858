/*
 * Binds the view_voting_details_voted layout, whose FrameLayout root holds an ImageView and two
 * text views, to typed fields. inflate creates the view and calls bind. bind finds the image, the
 * AppTextView and the title TextView in that order. It builds the instance only when all three are
 * found and otherwise throws, naming the missing id.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppTextView;

public final class ViewVotingDetailsVotedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView decisionImage;

  /**
   * Typed as AppTextView, so the view under decision_text must be that class or a subclass, while
   * titleDecisionText only needs to be a TextView.
   */
  @NonNull
  public final AppTextView decisionText;

  @NonNull
  public final TextView titleDecisionText;

  private ViewVotingDetailsVotedBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView decisionImage, @NonNull AppTextView decisionText,
      @NonNull TextView titleDecisionText) {
    this.rootView = rootView;
    this.decisionImage = decisionImage;
    this.decisionText = decisionText;
    this.titleDecisionText = titleDecisionText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVotingDetailsVotedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVotingDetailsVotedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attachToRoot false keeps the return value on the
    // FrameLayout that bind expects.
    View root = inflater.inflate(R.layout.view_voting_details_voted, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVotingDetailsVotedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves it on the missing view: if
      // decision_text is absent, the title lookup is skipped and the message names decision_text.
      id = R.id.decision_image;
      ImageView decisionImage = (ImageView) rootView.findViewById(id);
      if (decisionImage == null) {
        break missingId;
      }

      id = R.id.decision_text;
      // A plain TextView under decision_text fails this cast with ClassCastException rather than
      // the missing-view exception.
      AppTextView decisionText = (AppTextView) rootView.findViewById(id);
      if (decisionText == null) {
        break missingId;
      }

      id = R.id.title_decision_text;
      TextView titleDecisionText = (TextView) rootView.findViewById(id);
      if (titleDecisionText == null) {
        break missingId;
      }

      // All three children are non-null at this point; the root must still be a FrameLayout for
      // the cast to succeed.
      return new ViewVotingDetailsVotedBinding((FrameLayout) rootView, decisionImage, decisionText,
          titleDecisionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
