/*
 * Binds an organization address row to three text views, addressText, stakeText and stakeTitle,
 * under a LinearLayout root. Both inflate overloads create the row without attaching, add it to a
 * parent when asked and pass it to bind. bind looks the children up in that order and throws,
 * naming the first id not found. When all three exist, the holder keeps final references to them.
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

public final class ItemOrganizationInfoAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView stakeText;

  @NonNull
  public final TextView stakeTitle;

  private ItemOrganizationInfoAddressBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressText, @NonNull TextView stakeText, @NonNull TextView stakeTitle) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.stakeText = stakeText;
    this.stakeTitle = stakeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrganizationInfoAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout attributes from the XML are not turned into layout params
    // until the row is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrganizationInfoAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view the row root, which bind expects; attaching happens just below
    // and only on request.
    View root = inflater.inflate(R.layout.item_organization_info_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrganizationInfoAddressBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // With stakeText and stakeTitle both absent, the block exits at stakeText, so the message
      // names only that id.
      id = R.id.addressText;
      TextView addressText = rootView.findViewById(id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.stakeText;
      TextView stakeText = rootView.findViewById(id);
      if (stakeText == null) {
        break missingId;
      }

      id = R.id.stakeTitle;
      TextView stakeTitle = rootView.findViewById(id);
      if (stakeTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast, after all three
      // lookups have passed.
      return new ItemOrganizationInfoAddressBinding((LinearLayout) rootView, addressText, stakeText,
          stakeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
