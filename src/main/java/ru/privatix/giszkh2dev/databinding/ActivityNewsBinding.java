/*
 * Binds the views of the activity_news layout to final fields: badge, body, title and date texts,
 * a files LinearLayout, an inner container and the toolbar. inflate builds the layout and forwards
 * its root to bind. bind checks each ID in order and either returns a filled holder or throws
 * NullPointerException naming the first absent ID.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppTextView;

public final class ActivityNewsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView badgeText;

  public final TextView bodyText;

  /**
   * A ConstraintLayout found under R.id.container inside the tree, separate from the root, which
   * is also a ConstraintLayout.
   */
  public final ConstraintLayout container;

  /**
   * Typed as the app's AppTextView, so the view under R.id.dateText must be of that class.
   */
  public final AppTextView dateText;

  public final LinearLayout files;

  public final TextView titleText;

  public final Toolbar toolbar;

  private ActivityNewsBinding(ConstraintLayout rootView, TextView badgeText, TextView bodyText,
      ConstraintLayout container, AppTextView dateText, LinearLayout files, TextView titleText,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.badgeText = badgeText;
    this.bodyText = bodyText;
    this.container = container;
    this.dateText = dateText;
    this.files = files;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters during inflation. Attaching, when asked for, is
    // done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsBinding bind(@NonNull View rootView) {
    // Breaks out with `id` set to the first view that is missing.
    int id;
    // Example: if badgeText and bodyText resolve but R.id.container does not, id still holds
    // R.id.container at the break, and the message names container.
    missingId: {
      id = R.id.badgeText;
      TextView badgeText = rootView.findViewById(id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.bodyText;
      TextView bodyText = rootView.findViewById(id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dateText;
      AppTextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.files;
      LinearLayout files = rootView.findViewById(id);
      if (files == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; the cast runs only after all seven lookups pass.
      return new ActivityNewsBinding((ConstraintLayout) rootView, badgeText, bodyText, container,
          dateText, files, titleText, toolbar);
    }
    // Turns the recorded numeric ID into its resource name so the error is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
