/*
 * Gives typed access to an option row: its root LinearLayout, an arrow image and a title text.
 * inflate builds the row and hands it to bind. bind finds both children by id and either returns
 * the binding or throws, naming the first id it could not find.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemDetailsOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView title;

  private ItemDetailsOptionBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowImage,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailsOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailsOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the returned view is the row. The parent, if any, only lends
    // layout params before the explicit addView.
    View root = inflater.inflate(R.layout.item_details_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailsOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.arrowImage;
      ImageView arrowImage = rootView.findViewById(id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root cast needs a LinearLayout.
      return new ItemDetailsOptionBinding((LinearLayout) rootView, arrowImage, title);
    }
    // getResourceName turns the int id into its name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
