/*
 * Wraps a relative-layout footer whose single required child is a comment text view. inflate
 * builds the tree without attaching, adds it to the parent only on request, and passes it to bind.
 * bind returns the holder or throws if the child is absent.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ViewAppealAnswerFooterTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView commentText;

  private ViewAppealAnswerFooterTextBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView commentText) {
    this.rootView = rootView;
    this.commentText = commentText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppealAnswerFooterTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppealAnswerFooterTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater size the root using the parent's
    // layout params without adding it yet.
    View root = inflater.inflate(R.layout.view_appeal_answer_footer_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppealAnswerFooterTextBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.comment_text;
      TextView commentText = (TextView) rootView.findViewById(id);
      if (commentText == null) {
        break missingId;
      }

      return new ViewAppealAnswerFooterTextBinding((RelativeLayout) rootView, commentText);
    }
    // Reached only through break, when id still holds comment_text. getResourceName turns it into
    // a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
