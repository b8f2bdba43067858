/*
 * Builds a typed holder for the fragment_notifications_list layout, a FrameLayout root holding one
 * RecyclerView. inflate creates the view tree and passes its root to bind, which finds the list,
 * casts the root and calls the private constructor.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class FragmentNotificationsListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView notificationsList;

  private FragmentNotificationsListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView notificationsList) {
    this.rootView = rootView;
    this.notificationsList = notificationsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false. parent only supplies layout params, so the value returned below is
    // the layout root, not the parent.
    View root = inflater.inflate(R.layout.fragment_notifications_list, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // Only one view is required. If it is absent, id is R.id.notificationsList when the block is
    // left.
    missingId: {
      id = R.id.notificationsList;
      RecyclerView notificationsList = (RecyclerView) rootView.findViewById(id);
      if (notificationsList == null) {
        break missingId;
      }

      // The root is cast only after the list is found, so a root of another class throws
      // ClassCastException instead of the missing-view error.
      return new FragmentNotificationsListBinding((FrameLayout) rootView, notificationsList);
    }
    // getResourceName turns the id into its resource name, so the message shows a name rather than
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
