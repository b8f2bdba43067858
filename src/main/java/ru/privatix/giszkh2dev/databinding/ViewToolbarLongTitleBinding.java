/*
 * Binds the view_toolbar_long_title layout, whose root is a single AppTextView with no children to
 * look up. inflate creates that view and bind wraps it. bind casts the root to AppTextView and
 * stores it twice, once as the root and once as titleView.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppTextView;

public final class ViewToolbarLongTitleBinding implements ViewBinding {
  @NonNull
  private final AppTextView rootView;

  /**
   * titleView and rootView refer to the same AppTextView, so changing one changes what getRoot
   * returns.
   */
  @NonNull
  public final AppTextView titleView;

  private ViewToolbarLongTitleBinding(@NonNull AppTextView rootView,
      @NonNull AppTextView titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public AppTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarLongTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToolbarLongTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_toolbar_long_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolbarLongTitleBinding bind(@NonNull View rootView) {
    // There are no child lookups that could fail, so this null check is the only one bind makes,
    // and it names the argument in the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an AppTextView.
    AppTextView titleView = (AppTextView) rootView;

    return new ViewToolbarLongTitleBinding((AppTextView) rootView, titleView);
  }
}
