/*
 * Holds the views of a screen with an update button, a title image, a message text, a progress bar
 * and a second image, under a ConstraintLayout root. Both inflate overloads end in bind, which
 * resolves each of the five ids in turn. An instance exists only if all five were found; otherwise
 * a NullPointerException names the first missing one.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppButton;

public final class ActivitySheduledWorksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * AppButton is a project view class, and the assignment in bind casts to it. A plain Button with
   * this id would therefore throw ClassCastException rather than being reported as missing.
   */
  @NonNull
  public final AppButton btnUpdate;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView tricolor;

  private ActivitySheduledWorksBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppButton btnUpdate, @NonNull ImageView ivTitle, @NonNull TextView message,
      @NonNull ProgressBar progressBar, @NonNull ImageView tricolor) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.ivTitle = ivTitle;
    this.message = message;
    this.progressBar = progressBar;
    this.tricolor = tricolor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySheduledWorksBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySheduledWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater, so root is always the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_sheduled_works, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySheduledWorksBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is btnUpdate, iv_title, message, progressBar, tricolor. Only the first
      // failure is reported, so a layout missing both message and tricolor reports message.
      id = R.id.btnUpdate;
      AppButton btnUpdate = rootView.findViewById(id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = rootView.findViewById(id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tricolor;
      ImageView tricolor = rootView.findViewById(id);
      if (tricolor == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new ActivitySheduledWorksBinding((ConstraintLayout) rootView, btnUpdate, ivTitle,
          message, progressBar, tricolor);
    }
    // id here is whichever of the five ids broke the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
