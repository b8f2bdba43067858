/*
 * Binds the view_new_app_alert layout, whose FrameLayout root holds a close icon and two
 * TextViews. inflate builds the view tree and hands its root to bind. bind fetches the three
 * children in a fixed order and builds the instance. If any child is absent, bind throws instead,
 * naming the missing id.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ViewNewAppAlertBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same FrameLayout object as rootView, because bind casts the root itself rather than
   * searching for a child.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView alertFinishDate;

  @NonNull
  public final TextView downloadApp;

  private ViewNewAppAlertBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layout,
      @NonNull ImageView closeIcon, @NonNull TextView alertFinishDate,
      @NonNull TextView downloadApp) {
    this.rootView = rootView;
    this.layout = layout;
    this.closeIcon = closeIcon;
    this.alertFinishDate = alertFinishDate;
    this.downloadApp = downloadApp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewAppAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewAppAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_new_app_alert, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException;
    // the single-argument overload passes false, so it never reaches this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewAppAlertBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast comes before any lookup, so a root of another type fails here with
      // ClassCastException before any id is checked.
      FrameLayout layout = (FrameLayout) rootView;

      // The order of lookups is close icon, finish date, then download text; the first one that
      // returns null ends the block with id still set to it.
      id = R.id.vIvClose;
      ImageView closeIcon = (ImageView) rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.vTvAlertFinishDate;
      TextView alertFinishDate = (TextView) rootView.findViewById(id);
      if (alertFinishDate == null) {
        break missingId;
      }

      id = R.id.vTvDownloadApp;
      TextView downloadApp = (TextView) rootView.findViewById(id);
      if (downloadApp == null) {
        break missingId;
      }

      return new ViewNewAppAlertBinding((FrameLayout) rootView, layout, closeIcon, alertFinishDate,
          downloadApp);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable identifier rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
