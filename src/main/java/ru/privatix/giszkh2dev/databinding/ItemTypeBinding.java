/*
 * Binds the item_type layout, a FrameLayout root holding one required TextView with id type_name.
 * The inflate overloads inflate the layout and hand its root to bind. bind returns the holder, or
 * throws a NullPointerException naming the missing id when type_name is absent.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView typeNameText;

  private ItemTypeBinding(@NonNull FrameLayout rootView, @NonNull TextView typeNameText) {
    this.rootView = rootView;
    this.typeNameText = typeNameText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated with the parent's layout params but left detached. If attachToParent is
    // true, the parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.type_name;
      // The field is typeNameText, but the id searched is type_name.
      TextView typeNameText = rootView.findViewById(id);
      if (typeNameText == null) {
        break missingId;
      }

      // This cast throws a ClassCastException unless the layout's root is a FrameLayout.
      return new ItemTypeBinding((FrameLayout) rootView, typeNameText);
    }
    // Only one lookup exists, so the reported name is always type_name's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
