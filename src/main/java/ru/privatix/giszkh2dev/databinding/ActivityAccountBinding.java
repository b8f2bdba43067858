/*
 * bind looks up each required view by id in a fixed order and hands them all to the private
 * constructor. Both inflate overloads end in bind, so every instance comes from one path. The
 * first view that is not found stops the lookup, and a NullPointerException names its resource.
 * getRoot returns the root cast to ConstraintLayout.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppButton;

/**
 * Binds the views of activity_account that the profile screen fills and edits.
 */
public final class ActivityAccountBinding implements ViewBinding {
  /**
   * The root is kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppButton btnSave;

  @NonNull
  public final TextView firstNameView;

  @NonNull
  public final TextView lastNameView;

  @NonNull
  public final EditText mailView;

  @NonNull
  public final TextView middleNameView;

  @NonNull
  public final TextView phoneTitle;

  @NonNull
  public final TextView phoneView;

  @NonNull
  public final TextView snilsView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor is private, so callers get instances only from bind or inflate.
   */
  private ActivityAccountBinding(@NonNull ConstraintLayout rootView, @NonNull AppButton btnSave,
      @NonNull TextView firstNameView, @NonNull TextView lastNameView, @NonNull EditText mailView,
      @NonNull TextView middleNameView, @NonNull TextView phoneTitle, @NonNull TextView phoneView,
      @NonNull TextView snilsView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.firstNameView = firstNameView;
    this.lastNameView = lastNameView;
    this.mailView = mailView;
    this.middleNameView = middleNameView;
    this.phoneTitle = phoneTitle;
    this.phoneView = phoneView;
    this.snilsView = snilsView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated without a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false so the parent only supplies layout params, and
    // adding to the parent is done by hand below.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so the error path can name the view that was not found.
    int id;
    // Each break leaves the labelled block, skips the return and reaches the throw.
    missingId: {
      id = R.id.btnSave;
      AppButton btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.firstNameView;
      TextView firstNameView = rootView.findViewById(id);
      if (firstNameView == null) {
        break missingId;
      }

      id = R.id.lastNameView;
      TextView lastNameView = rootView.findViewById(id);
      if (lastNameView == null) {
        break missingId;
      }

      id = R.id.mailView;
      EditText mailView = rootView.findViewById(id);
      if (mailView == null) {
        break missingId;
      }

      id = R.id.middleNameView;
      TextView middleNameView = rootView.findViewById(id);
      if (middleNameView == null) {
        break missingId;
      }

      id = R.id.phoneTitle;
      TextView phoneTitle = rootView.findViewById(id);
      if (phoneTitle == null) {
        break missingId;
      }

      id = R.id.phoneView;
      TextView phoneView = rootView.findViewById(id);
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.snilsView;
      TextView snilsView = rootView.findViewById(id);
      if (snilsView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, otherwise it throws
      // ClassCastException.
      return new ActivityAccountBinding((ConstraintLayout) rootView, btnSave, firstNameView,
          lastNameView, mailView, middleNameView, phoneTitle, phoneView, snilsView, toolbar);
    }
    // getResourceName returns "package:id/entry", so a missing mailView gives "Missing required
    // view with ID: <package>:id/mailView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
