/*
 * Wraps a line separator layout whose root is a FrameLayout with no children exposed by the
 * binding. Both inflate paths end in bind, which only null-checks and casts the root before
 * building the binding.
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

public final class ItemDetailsSeparatorLineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemDetailsSeparatorLineBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailsSeparatorLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailsSeparatorLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below, so the value passed to bind is the separator root
    // itself.
    View root = inflater.inflate(R.layout.item_details_separator_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailsSeparatorLineBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires a FrameLayout root.
    return new ItemDetailsSeparatorLineBinding((FrameLayout) rootView);
  }
}
