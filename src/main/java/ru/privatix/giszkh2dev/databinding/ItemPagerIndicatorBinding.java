/*
 * Binds the item_pager_indicator layout, exposing just its FrameLayout root, with no child views
 * to resolve.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemPagerIndicatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemPagerIndicatorBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPagerIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPagerIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root itself is returned; addView below runs only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_pager_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPagerIndicatorBinding bind(@NonNull View rootView) {
    // Checked explicitly because casting null to FrameLayout would not fail, and the binding would
    // then hold a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than FrameLayout makes this cast throw ClassCastException.
    return new ItemPagerIndicatorBinding((FrameLayout) rootView);
  }
}
