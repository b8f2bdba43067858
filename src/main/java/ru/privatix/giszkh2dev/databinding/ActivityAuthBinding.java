/*
 * Binds the activity_auth layout, a FrameLayout root that holds a progressBarLayout FrameLayout,
 * so callers can reach the progress area without their own lookup. The inflate overloads inflate
 * the layout and pass it to bind, which either returns the binding or throws an exception naming
 * the missing ID.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ActivityAuthBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout progressBarLayout;

  private ActivityAuthBinding(FrameLayout rootView,
      FrameLayout progressBarLayout) {
    this.rootView = rootView;
    this.progressBarLayout = progressBarLayout;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityAuthBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAuthBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single required child, the only missing-view failure is an absent progressBarLayout.
   * That produces a message ending in its resource name, package:id/progressBarLayout.
   */
  public static ActivityAuthBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.progressBarLayout;
      FrameLayout progressBarLayout = (FrameLayout) rootView.findViewById(id);
      if (progressBarLayout == null) {
        break missingId;
      }

      return new ActivityAuthBinding((FrameLayout) rootView, progressBarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
