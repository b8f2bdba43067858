/*
 * Binds a menu header made of an account image, a divider and a header text view under a
 * LinearLayout root. Both inflate overloads inflate without attaching, optionally add the root to
 * the given parent, then call bind. bind resolves the children in the order account, divider,
 * header and leaves the block at the first one not found, throwing with that id's resource name.
 * Only when all three exist does it build the holder.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppTextView;

public final class ItemMenuHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView account;

  /**
   * Typed as a plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppTextView header;

  private ItemMenuHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView account,
      @NonNull View divider, @NonNull AppTextView header) {
    this.rootView = rootView;
    this.account = account;
    this.divider = divider;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.account;
      ImageView account = rootView.findViewById(id);
      if (account == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.header;
      AppTextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      // The root's type is not checked before this cast, so a header layout whose root is not a
      // LinearLayout throws ClassCastException.
      return new ItemMenuHeaderBinding((LinearLayout) rootView, account, divider, header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
