/*
 * Binds the view_notification layout, whose ScrollView root holds a container for attachments, an
 * indicator View and four TextViews. The inflate overloads inflate the layout and pass the root to
 * bind. bind checks the six children one after another. It returns an instance once all are found,
 * and throws as soon as one is absent.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ViewNotificationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The LinearLayout that lets callers add views for attachments at run time; this class adds
   * nothing to it itself.
   */
  @NonNull
  public final LinearLayout attachmentsContainer;

  /**
   * scrollRoot and rootView refer to one object; bind takes it from the root cast, not from
   * findViewById.
   */
  @NonNull
  public final ScrollView scrollRoot;

  /**
   * The type is plain View, so bind looks it up without a cast and any widget type in the layout
   * is accepted under this id.
   */
  @NonNull
  public final View indicator;

  @NonNull
  public final TextView notificationContent;

  @NonNull
  public final TextView notificationDate;

  @NonNull
  public final TextView notificationTitle;

  @NonNull
  public final TextView organizationName;

  private ViewNotificationBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout attachmentsContainer, @NonNull ScrollView scrollRoot,
      @NonNull View indicator, @NonNull TextView notificationContent,
      @NonNull TextView notificationDate, @NonNull TextView notificationTitle,
      @NonNull TextView organizationName) {
    this.rootView = rootView;
    this.attachmentsContainer = attachmentsContainer;
    this.scrollRoot = scrollRoot;
    this.indicator = indicator;
    this.notificationContent = notificationContent;
    this.notificationDate = notificationDate;
    this.notificationTitle = notificationTitle;
    this.organizationName = organizationName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own ScrollView; attaching is
    // done separately below when asked.
    View root = inflater.inflate(R.layout.view_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The attachments container is checked before the root cast, so a missing container is
      // reported before a wrong root type would fail with ClassCastException.
      id = R.id.attachmentsContainer;
      LinearLayout attachmentsContainer = (LinearLayout) rootView.findViewById(id);
      if (attachmentsContainer == null) {
        break missingId;
      }

      // Unlike the children, the root has no id check; it is used as given.
      ScrollView scrollRoot = (ScrollView) rootView;

      id = R.id.indicator;
      // No cast is needed because findViewById already returns View.
      View indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.notificationContent;
      TextView notificationContent = (TextView) rootView.findViewById(id);
      if (notificationContent == null) {
        break missingId;
      }

      id = R.id.notificationDate;
      TextView notificationDate = (TextView) rootView.findViewById(id);
      if (notificationDate == null) {
        break missingId;
      }

      id = R.id.notificationTitle;
      TextView notificationTitle = (TextView) rootView.findViewById(id);
      if (notificationTitle == null) {
        break missingId;
      }

      id = R.id.organizationName;
      TextView organizationName = (TextView) rootView.findViewById(id);
      if (organizationName == null) {
        break missingId;
      }

      return new ViewNotificationBinding((ScrollView) rootView, attachmentsContainer, scrollRoot,
          indicator, notificationContent, notificationDate, notificationTitle, organizationName);
    }
    // The resource name of the last id tried, for example the one for notificationDate if only
    // that view is absent, becomes part of the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
