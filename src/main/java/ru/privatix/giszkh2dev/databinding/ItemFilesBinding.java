/*
 * Gives typed access to a file list row: a root LinearLayout with a file name text and a save
 * image. Callers inflate the row or pass an existing view to bind. bind resolves fileNameView,
 * then saveDocumentImage, and returns only when both are found.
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

public final class ItemFilesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fileNameView;

  @NonNull
  public final ImageView saveDocumentImage;

  private ItemFilesBinding(@NonNull LinearLayout rootView, @NonNull TextView fileNameView,
      @NonNull ImageView saveDocumentImage) {
    this.rootView = rootView;
    this.fileNameView = fileNameView;
    this.saveDocumentImage = saveDocumentImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false makes inflate return the row itself. The row joins the parent only through the
    // explicit addView.
    View root = inflater.inflate(R.layout.item_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If fileNameView is missing, the block exits before saveDocumentImage is searched, and the
      // message names R.id.fileNameView.
      id = R.id.fileNameView;
      TextView fileNameView = rootView.findViewById(id);
      if (fileNameView == null) {
        break missingId;
      }

      id = R.id.saveDocumentImage;
      ImageView saveDocumentImage = rootView.findViewById(id);
      if (saveDocumentImage == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ItemFilesBinding((LinearLayout) rootView, fileNameView, saveDocumentImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
