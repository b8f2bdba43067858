/*
 * Gives typed access to a details header whose root is a FrameLayout holding an arrow image and a
 * title of the app's own AppTextView type. Callers get a binding from inflate or bind. bind
 * resolves both children and throws rather than return a binding with a missing view.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppTextView;

public final class ItemDetailsHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final AppTextView titleDetailsHeader;

  private ItemDetailsHeaderBinding(@NonNull FrameLayout rootView, @NonNull ImageView arrowImage,
      @NonNull AppTextView titleDetailsHeader) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.titleDetailsHeader = titleDetailsHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is inflated without container layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_details_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailsHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A missing arrowImage breaks out before titleDetailsHeader is searched, so only the first
    // absent id is reported.
    missingId: {
      id = R.id.arrowImage;
      ImageView arrowImage = rootView.findViewById(id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.titleDetailsHeader;
      // The lookup result is assigned to AppTextView, so a view of another class under this id
      // fails with ClassCastException.
      AppTextView titleDetailsHeader = rootView.findViewById(id);
      if (titleDetailsHeader == null) {
        break missingId;
      }

      return new ItemDetailsHeaderBinding((FrameLayout) rootView, arrowImage, titleDetailsHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
