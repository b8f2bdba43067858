/*
 * Wraps a linear layout with a single required text view under the id update_text. Both inflate
 * overloads lead to bind, which returns the holder or throws naming the missing id.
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

public final class ViewListUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView updateText;

  private ViewListUpdateBinding(@NonNull LinearLayout rootView, @NonNull TextView updateText) {
    this.rootView = rootView;
    this.updateText = updateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the returned tree stands alone and the caller must add
    // it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewListUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView below, not the inflater, does any attaching, so the root handed to bind is always
    // this layout.
    View root = inflater.inflate(R.layout.view_list_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListUpdateBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.update_text;
      TextView updateText = (TextView) rootView.findViewById(id);
      if (updateText == null) {
        break missingId;
      }

      // Casting assumes a LinearLayout root; a different root type throws ClassCastException here.
      return new ViewListUpdateBinding((LinearLayout) rootView, updateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
