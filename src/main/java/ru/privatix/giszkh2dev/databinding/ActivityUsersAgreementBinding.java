/*
 * Gives typed access to the user agreement layout, all under a FrameLayout root. The fields are an
 * agreement text, two AppButton fields, a nested FrameLayout, an AppTextView title, a toolbar and
 * two plain views. inflate creates the view tree and passes its root to bind. bind checks the
 * eight ids in order and either builds an immutable holder or throws naming the first id it could
 * not find.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppButton;
import ru.privatix.giszkh2dev.views.AppTextView;

/**
 * getRoot returns the root as FrameLayout, the type bind casts it to.
 */
public final class ActivityUsersAgreementBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final AppButton btnAccept;

  @NonNull
  public final AppButton btnNoAccept;

  /**
   * Declared FrameLayout, so a view of another class under this id throws ClassCastException in
   * bind rather than a missing-view error.
   */
  @NonNull
  public final FrameLayout progressBarLayout;

  @NonNull
  public final AppTextView titleView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View view;

  @NonNull
  public final View view1;

  private ActivityUsersAgreementBinding(@NonNull FrameLayout rootView,
      @NonNull TextView agreementText, @NonNull AppButton btnAccept,
      @NonNull AppButton btnNoAccept, @NonNull FrameLayout progressBarLayout,
      @NonNull AppTextView titleView, @NonNull Toolbar toolbar, @NonNull View view,
      @NonNull View view1) {
    this.rootView = rootView;
    this.agreementText = agreementText;
    this.btnAccept = btnAccept;
    this.btnNoAccept = btnNoAccept;
    this.progressBarLayout = progressBarLayout;
    this.titleView = titleView;
    this.toolbar = toolbar;
    this.view = view;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUsersAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUsersAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the layout root; the parent, if given, only
    // shapes its layout parameters.
    View root = inflater.inflate(R.layout.activity_users_agreement, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUsersAgreementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: with agreementText and btnAccept present but btnNoAccept missing, the third
      // lookup returns null and id is R.id.btnNoAccept when the block is left.
      id = R.id.agreementText;
      TextView agreementText = rootView.findViewById(id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.btnAccept;
      AppButton btnAccept = rootView.findViewById(id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnNoAccept;
      AppButton btnNoAccept = rootView.findViewById(id);
      if (btnNoAccept == null) {
        break missingId;
      }

      id = R.id.progressBarLayout;
      FrameLayout progressBarLayout = rootView.findViewById(id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.titleView;
      AppTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // view and view1 need only exist; their class is not checked beyond View.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a FrameLayout.
      return new ActivityUsersAgreementBinding((FrameLayout) rootView, agreementText, btnAccept,
          btnNoAccept, progressBarLayout, titleView, toolbar, view, view1);
    }
    // Uses the id left by the failed lookup to build a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
