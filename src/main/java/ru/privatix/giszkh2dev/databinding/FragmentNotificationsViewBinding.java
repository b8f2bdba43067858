/*
 * Builds a typed holder for the fragment_notifications_view layout, a LinearLayout root holding
 * one ViewPager. inflate creates the view tree and passes its root to bind, which finds the pager,
 * casts the root and calls the private constructor.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class FragmentNotificationsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager notificationPager;

  private FragmentNotificationsViewBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager notificationPager) {
    this.rootView = rootView;
    this.notificationPager = notificationPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false. parent only supplies layout params, so the value returned below is
    // the layout root, not the parent.
    View root = inflater.inflate(R.layout.fragment_notifications_view, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // Only one view is required. If it is absent, id is R.id.notificationPager when the block is
    // left.
    missingId: {
      id = R.id.notificationPager;
      // A view with this id that is not a ViewPager throws ClassCastException here rather than the
      // missing-view error.
      ViewPager notificationPager = (ViewPager) rootView.findViewById(id);
      if (notificationPager == null) {
        break missingId;
      }

      // The root is cast after the pager is found, so a non-LinearLayout root fails at this point.
      return new FragmentNotificationsViewBinding((LinearLayout) rootView, notificationPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
