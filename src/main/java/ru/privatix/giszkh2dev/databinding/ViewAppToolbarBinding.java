/*
 * Wraps a toolbar layout whose root is itself the Toolbar, and exposes that root plus one title
 * view as typed fields. Both inflate overloads end in bind, which finds the title by id and fails
 * with its resource name if it is absent.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppTextView;

public final class ViewAppToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final AppTextView titleView;

  /**
   * Holds the same object as rootView, because bind casts the root once for each field. This field
   * and getRoot therefore return one Toolbar.
   */
  @NonNull
  public final Toolbar toolbar;

  private ViewAppToolbarBinding(@NonNull Toolbar rootView, @NonNull AppTextView titleView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the caller
    // supplies them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_app_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppToolbarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.titleView;
      AppTextView titleView = (AppTextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // No lookup is needed here; the cast of the root decides whether the layout's outer element
      // is a Toolbar.
      Toolbar toolbar = (Toolbar) rootView;

      return new ViewAppToolbarBinding((Toolbar) rootView, titleView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
