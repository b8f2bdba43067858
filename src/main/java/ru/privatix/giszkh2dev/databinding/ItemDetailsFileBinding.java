/*
 * Gives typed access to a file row's root LinearLayout, its download image and its title text.
 * inflate creates the row, optionally adds it to a parent, and passes it to bind. bind looks up
 * both children by id and throws if either is missing, so the fields of a returned binding are
 * never null.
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

public final class ItemDetailsFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView downloadImageDetailsFile;

  @NonNull
  public final TextView titleDetailsFile;

  private ItemDetailsFileBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView downloadImageDetailsFile, @NonNull TextView titleDetailsFile) {
    this.rootView = rootView;
    this.downloadImageDetailsFile = downloadImageDetailsFile;
    this.titleDetailsFile = titleDetailsFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailsFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailsFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the return value as the inflated row rather than the parent. Attaching
    // is then done explicitly, only when asked.
    View root = inflater.inflate(R.layout.item_details_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailsFileBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first missing id. That id is turned into its
    // resource name for the exception message.
    missingId: {
      id = R.id.downloadImageDetailsFile;
      ImageView downloadImageDetailsFile = rootView.findViewById(id);
      if (downloadImageDetailsFile == null) {
        break missingId;
      }

      id = R.id.titleDetailsFile;
      TextView titleDetailsFile = rootView.findViewById(id);
      if (titleDetailsFile == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemDetailsFileBinding((LinearLayout) rootView, downloadImageDetailsFile,
          titleDetailsFile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
