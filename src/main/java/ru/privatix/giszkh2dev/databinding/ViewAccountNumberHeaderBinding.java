/*
 * Wraps the view_account_number_header layout, a LinearLayout root containing one required
 * TextView with id account_number_text. Both inflate overloads inflate the layout and pass its
 * root to bind. bind returns the holder, or throws a NullPointerException naming
 * account_number_text when that view is not found anywhere in the subtree.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ViewAccountNumberHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountNumberText;

  private ViewAccountNumberHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountNumberText) {
    this.rootView = rootView;
    this.accountNumberText = accountNumberText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAccountNumberHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAccountNumberHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the root stays detached unless attachToParent
    // asks for addView. In that case, the parent must be non-null.
    View root = inflater.inflate(R.layout.view_account_number_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAccountNumberHeaderBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.account_number_text;
      // findViewById searches all descendants, so this view may be nested at any depth.
      TextView accountNumberText = rootView.findViewById(id);
      if (accountNumberText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new ViewAccountNumberHeaderBinding((LinearLayout) rootView, accountNumberText);
    }
    // With only one lookup, this message always names account_number_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
