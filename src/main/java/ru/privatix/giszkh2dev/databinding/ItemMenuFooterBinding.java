/*
 * Wraps a layout whose root is itself a TextView, so the binding exposes that one view twice: as
 * the root and as footerText. No child lookup is done, and bind only checks for null and casts.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemMenuFooterBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView footerText;

  private ItemMenuFooterBinding(@NonNull TextView rootView, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_menu_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuFooterBinding bind(@NonNull View rootView) {
    // This explicit check takes the place of the id lookups used by the other bindings, since the
    // root is the only view needed; a null argument fails here with a message naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // footerText and rootView end up as the same object; a root that is not a TextView throws
    // ClassCastException at this cast.
    TextView footerText = (TextView) rootView;

    return new ItemMenuFooterBinding((TextView) rootView, footerText);
  }
}
