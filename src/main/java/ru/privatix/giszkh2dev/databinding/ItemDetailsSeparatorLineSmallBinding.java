/*
 * Wraps a small line separator layout: a FrameLayout root with no exposed children. inflate builds
 * the view and, when asked, adds it to the parent before bind null-checks and casts it.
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

public final class ItemDetailsSeparatorLineSmallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemDetailsSeparatorLineSmallBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailsSeparatorLineSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailsSeparatorLineSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_details_separator_line_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailsSeparatorLineSmallBinding bind(@NonNull View rootView) {
    // bind can also be handed a view inflated elsewhere, so a null root is rejected here with an
    // explicit message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemDetailsSeparatorLineSmallBinding((FrameLayout) rootView);
  }
}
