/*
 * Builds a typed holder for the item_app_tab layout, whose root is itself an AppButton with no
 * child views to look up. inflate creates the button and passes it to bind, which checks it for
 * null and casts it.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppButton;

public final class ItemAppTabBinding implements ViewBinding {
  @NonNull
  private final AppButton rootView;

  private ItemAppTabBinding(@NonNull AppButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attach is always false, so the value returned below is the button itself even when a parent
    // is given.
    View root = inflater.inflate(R.layout.item_app_tab, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppTabBinding bind(@NonNull View rootView) {
    // With no children to search, the only check is on the root. The message is just the parameter
    // name, not a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppButton throws ClassCastException here.
    return new ItemAppTabBinding((AppButton) rootView);
  }
}
