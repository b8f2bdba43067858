/*
 * Binds the view_alert layout, a LinearLayout root that contains a TextView with id alertText. It
 * exposes the text view and, as alertLayout, the root itself. The inflate overloads inflate the
 * layout and pass its root to bind. bind performs one lookup and throws a NullPointerException
 * naming alertText if it is missing.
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

public final class ViewAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertText;

  /**
   * This field is the same object that getRoot returns, not a separate child view.
   */
  @NonNull
  public final LinearLayout alertLayout;

  private ViewAlertBinding(@NonNull LinearLayout rootView, @NonNull TextView alertText,
      @NonNull LinearLayout alertLayout) {
    this.rootView = rootView;
    this.alertText = alertText;
    this.alertLayout = alertLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent lends layout params without attachment. If attachToParent is true, parent must be
    // non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.view_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAlertBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.alertText;
      TextView alertText = rootView.findViewById(id);
      if (alertText == null) {
        break missingId;
      }

      // alertLayout is taken from the root instead of found by id, so it can never be missing. A
      // root that is not a LinearLayout throws a ClassCastException here.
      LinearLayout alertLayout = (LinearLayout) rootView;

      return new ViewAlertBinding((LinearLayout) rootView, alertText, alertLayout);
    }
    // Only the alertText lookup can reach this line, so the message always names alertText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
