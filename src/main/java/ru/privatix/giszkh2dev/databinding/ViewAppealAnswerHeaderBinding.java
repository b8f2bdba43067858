/*
 * Binds a linear-layout header made of two image views and one text view, exposing each as a final
 * public field. Control runs from either inflate overload through bind, which checks the three ids
 * in sequence. bind either builds the holder from the found views or throws a NullPointerException
 * naming the first missing id. The one-argument inflate gives a detached tree that the caller must
 * add itself.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ViewAppealAnswerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView assessmentIcon;

  @NonNull
  public final ImageView assessmentInfoIcon;

  @NonNull
  public final TextView assessmentText;

  private ViewAppealAnswerHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView assessmentIcon, @NonNull ImageView assessmentInfoIcon,
      @NonNull TextView assessmentText) {
    this.rootView = rootView;
    this.assessmentIcon = assessmentIcon;
    this.assessmentInfoIcon = assessmentInfoIcon;
    this.assessmentText = assessmentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppealAnswerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppealAnswerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView, so the returned binding's root is the header itself.
    View root = inflater.inflate(R.layout.view_appeal_answer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppealAnswerHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Each lookup searches the whole subtree of rootView, not only its direct children, so these
      // ids may sit at any depth in the layout.
      id = R.id.assessment_icon;
      ImageView assessmentIcon = (ImageView) rootView.findViewById(id);
      if (assessmentIcon == null) {
        break missingId;
      }

      id = R.id.assessment_info_icon;
      ImageView assessmentInfoIcon = (ImageView) rootView.findViewById(id);
      if (assessmentInfoIcon == null) {
        break missingId;
      }

      id = R.id.assessment_text;
      TextView assessmentText = (TextView) rootView.findViewById(id);
      if (assessmentText == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded, so every field of the result is non-null,
      // as its annotation promises.
      return new ViewAppealAnswerHeaderBinding((LinearLayout) rootView, assessmentIcon,
          assessmentInfoIcon, assessmentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
