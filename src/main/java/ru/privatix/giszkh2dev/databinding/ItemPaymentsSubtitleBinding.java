/*
 * Wraps the item_payments_subtitle layout, whose RelativeLayout root contains one required child,
 * the AppTextView with id title_text. Both inflate overloads inflate the layout and pass its root
 * to bind. bind finds that single child and returns the holder, or throws a NullPointerException
 * naming title_text if the child is missing.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppTextView;

public final class ItemPaymentsSubtitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppTextView titleText;

  private ItemPaymentsSubtitleBinding(@NonNull RelativeLayout rootView,
      @NonNull AppTextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentsSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentsSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, so the root is not attached during inflation.
    // When attachToParent is true, the parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_payments_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentsSubtitleBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.title_text;
      // findViewById searches the whole subtree, so title_text can sit at any depth under the
      // root.
      AppTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout for this cast to succeed.
      return new ItemPaymentsSubtitleBinding((RelativeLayout) rootView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
