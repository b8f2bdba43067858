/*
 * Binds a linear-layout footer with eight required children: two image views, four text views, one
 * button and a constraint layout. Either inflate overload builds the tree and hands it to bind.
 * bind looks up the children one at a time, overwriting id before each check, and builds the
 * holder only if all eight exist. A missing child ends the search at once, so the thrown message
 * names only the first absent id in lookup order. Some field names differ from their ids; for
 * example, rateButton is found under btnRate.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ViewAppealHistoryFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView assessmentIcon;

  @NonNull
  public final ImageView assessmentInfoIcon;

  @NonNull
  public final TextView assessmentText;

  @NonNull
  public final TextView assessmentTitle;

  /**
   * Looked up by the id btnRate, not by a name matching this field, so searching the layout for
   * rateButton finds nothing.
   */
  @NonNull
  public final Button rateButton;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final TextView commentTitle;

  /**
   * Typed as ConstraintLayout, so the view with id rateView in the layout must be that class or a
   * subclass. Otherwise the cast in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rateView;

  private ViewAppealHistoryFooterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView assessmentIcon, @NonNull ImageView assessmentInfoIcon,
      @NonNull TextView assessmentText, @NonNull TextView assessmentTitle,
      @NonNull Button rateButton, @NonNull TextView commentText, @NonNull TextView commentTitle,
      @NonNull ConstraintLayout rateView) {
    this.rootView = rootView;
    this.assessmentIcon = assessmentIcon;
    this.assessmentInfoIcon = assessmentInfoIcon;
    this.assessmentText = assessmentText;
    this.assessmentTitle = assessmentTitle;
    this.rateButton = rateButton;
    this.commentText = commentText;
    this.commentTitle = commentTitle;
    this.rateView = rateView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppealHistoryFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppealHistoryFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and, when asked, added by addView. This way bind always
    // receives the footer root and not the parent.
    View root = inflater.inflate(R.layout.view_appeal_history_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppealHistoryFooterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.assessmentIcon;
      ImageView assessmentIcon = (ImageView) rootView.findViewById(id);
      if (assessmentIcon == null) {
        break missingId;
      }

      id = R.id.assessmentInfoIcon;
      ImageView assessmentInfoIcon = (ImageView) rootView.findViewById(id);
      if (assessmentInfoIcon == null) {
        break missingId;
      }

      id = R.id.assessmentText;
      TextView assessmentText = (TextView) rootView.findViewById(id);
      if (assessmentText == null) {
        break missingId;
      }

      id = R.id.assessmentTitle;
      TextView assessmentTitle = (TextView) rootView.findViewById(id);
      if (assessmentTitle == null) {
        break missingId;
      }

      // Order here decides which id is reported. If both btnRate and commentText were missing, the
      // error would name btnRate because it is checked first.
      id = R.id.btnRate;
      Button rateButton = (Button) rootView.findViewById(id);
      if (rateButton == null) {
        break missingId;
      }

      id = R.id.commentText;
      TextView commentText = (TextView) rootView.findViewById(id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.commentTitle;
      TextView commentTitle = (TextView) rootView.findViewById(id);
      if (commentTitle == null) {
        break missingId;
      }

      id = R.id.rateView;
      ConstraintLayout rateView = (ConstraintLayout) rootView.findViewById(id);
      if (rateView == null) {
        break missingId;
      }

      return new ViewAppealHistoryFooterBinding((LinearLayout) rootView, assessmentIcon,
          assessmentInfoIcon, assessmentText, assessmentTitle, rateButton, commentText, commentTitle,
          rateView);
    }
    // id still holds the value from the failed lookup, since each step assigns it before calling
    // findViewById.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
