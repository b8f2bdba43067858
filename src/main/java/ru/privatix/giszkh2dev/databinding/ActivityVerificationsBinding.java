/*
 * Binds a RelativeLayout-rooted layout with a ListView, a LinearLayout named noVerifications and a
 * toolbar. bind finds the three views by id, stores them as public final fields, and throws if any
 * is missing. The inflate overloads only inflate the layout and delegate to bind.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ActivityVerificationsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listView;

  /**
   * Both listView and noVerifications are required: bind fails unless the layout defines each id.
   */
  @NonNull
  public final LinearLayout noVerifications;

  @NonNull
  public final Toolbar toolbar;

  private ActivityVerificationsBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView listView, @NonNull LinearLayout noVerifications,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.listView = listView;
    this.noVerifications = noVerifications;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, which is allowed only because attachToParent is false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind gets the layout root; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_verifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationsBinding bind(@NonNull View rootView) {
    int id;
    // Order is list_view, no_verifications, toolbar; a layout missing several of these reports
    // only the earliest in that order.
    missingId: {
      id = R.id.list_view;
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.no_verifications;
      LinearLayout noVerifications = rootView.findViewById(id);
      if (noVerifications == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ActivityVerificationsBinding((RelativeLayout) rootView, listView, noVerifications,
          toolbar);
    }
    // id still holds the lookup that returned null, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
