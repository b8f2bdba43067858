/*
 * Binds the view_modify_appeal_file layout to typed fields: a LinearLayout root that holds a
 * delete ImageView and a file-name TextView. Both inflate overloads end in bind. bind looks up
 * each child by id and either builds an instance or throws an exception that names the first id it
 * could not find.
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

public final class ViewModifyAppealFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView fileName;

  private ViewModifyAppealFileBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView delete, @NonNull TextView fileName) {
    this.rootView = rootView;
    this.delete = delete;
    this.fileName = fileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewModifyAppealFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewModifyAppealFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent but attachToRoot is false, so layout parameters come from parent
    // while the returned view is still the inflated root; with true it would return parent, and
    // bind would then cast the wrong view.
    View root = inflater.inflate(R.layout.view_modify_appeal_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewModifyAppealFileBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the id that came back null,
    // and the message below names that view.
    missingId: {
      id = R.id.delete;
      ImageView delete = (ImageView) rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = (TextView) rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout, even
      // when both children were found.
      return new ViewModifyAppealFileBinding((LinearLayout) rootView, delete, fileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
