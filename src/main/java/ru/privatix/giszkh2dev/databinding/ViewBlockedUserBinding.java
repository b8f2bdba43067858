/*
 * Binds a linear layout with two required text views and exposes them together with the root.
 * Either inflate overload creates the tree and passes it to bind. bind checks error_content, then
 * error_doc, and builds the holder only when both exist.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ViewBlockedUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorContent;

  @NonNull
  public final TextView errorDoc;

  private ViewBlockedUserBinding(@NonNull LinearLayout rootView, @NonNull TextView errorContent,
      @NonNull TextView errorDoc) {
    this.rootView = rootView;
    this.errorContent = errorContent;
    this.errorDoc = errorDoc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBlockedUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBlockedUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens separately, so root is always
    // the inflated layout.
    View root = inflater.inflate(R.layout.view_blocked_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBlockedUserBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.error_content;
      TextView errorContent = (TextView) rootView.findViewById(id);
      if (errorContent == null) {
        break missingId;
      }

      // Reached only after error_content was found, so a missing error_doc on its own yields an
      // error naming error_doc.
      id = R.id.error_doc;
      TextView errorDoc = (TextView) rootView.findViewById(id);
      if (errorDoc == null) {
        break missingId;
      }

      return new ViewBlockedUserBinding((LinearLayout) rootView, errorContent, errorDoc);
    }
    // getResourceName turns the failing int id back into its resource name, so the message is
    // readable rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
