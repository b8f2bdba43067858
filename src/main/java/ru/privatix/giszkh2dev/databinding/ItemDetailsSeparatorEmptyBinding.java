/*
 * Wraps a separator layout whose root FrameLayout has no child views to look up, so bind only
 * checks and casts the root. inflate creates it, optionally attaches it to a parent, and then
 * binds it.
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

public final class ItemDetailsSeparatorEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemDetailsSeparatorEmptyBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailsSeparatorEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailsSeparatorEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_details_separator_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailsSeparatorEmptyBinding bind(@NonNull View rootView) {
    // With no children to find, a null root is the only failure checked, and the message names the
    // argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root type other than FrameLayout throws ClassCastException here.
    return new ItemDetailsSeparatorEmptyBinding((FrameLayout) rootView);
  }
}
