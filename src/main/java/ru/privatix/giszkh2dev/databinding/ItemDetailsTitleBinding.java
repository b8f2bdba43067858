/*
 * Gives typed access to a details title: a root FrameLayout and one AppTextView. inflate creates
 * the view and hands it to bind, which looks up the title by id and throws if it is absent.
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
import ru.privatix.giszkh2dev.views.AppTextView;

public final class ItemDetailsTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppTextView title;

  private ItemDetailsTitleBinding(@NonNull FrameLayout rootView, @NonNull AppTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailsTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailsTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the inflated FrameLayout itself, which bind needs. Attaching to the parent
    // happens explicitly afterward.
    View root = inflater.inflate(R.layout.item_details_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailsTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, any failure reports R.id.title. A view under that id that is not an
      // AppTextView fails with ClassCastException at the assignment.
      id = R.id.title;
      AppTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ItemDetailsTitleBinding((FrameLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
