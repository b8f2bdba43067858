/*
 * Gives typed access to an address result row: its root LinearLayout, the address text, an arrow
 * image, and the root again under the name layout. inflate creates the row and passes it to bind.
 * bind finds address and arrow by id and throws naming the first one missing.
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

public final class ItemFindedAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final LinearLayout layout;

  private ItemFindedAddressBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull ImageView arrow, @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.address = address;
    this.arrow = arrow;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFindedAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFindedAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the row rather than the parent, so bind receives the view it casts.
    View root = inflater.inflate(R.layout.item_finded_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFindedAddressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.address;
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      // layout is not looked up: it is the root cast again, so layout and getRoot return the same
      // object.
      LinearLayout layout = (LinearLayout) rootView;

      return new ItemFindedAddressBinding((LinearLayout) rootView, address, arrow, layout);
    }
    // The int id is turned into its resource name, so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
