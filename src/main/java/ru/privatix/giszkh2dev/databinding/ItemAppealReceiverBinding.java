/*
 * Binds the views of item_appeal_receiver: arrow and status icon images, counter, organization
 * name and status texts, plus the ConstraintLayout root exposed a second time as layout. inflate
 * creates the view and optionally attaches it to parent, then hands it to bind. bind resolves five
 * children by ID in declaration order and fails on the first one that is absent, so a returned
 * binding always has every field set.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemAppealReceiverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView counter;

  @NonNull
  public final TextView organizationName;

  /**
   * Holds the same object as rootView; bind assigns it from a cast of the root, not from an ID
   * lookup.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  private ItemAppealReceiverBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView counter, @NonNull TextView organizationName,
      @NonNull ConstraintLayout layout, @NonNull ImageView statusIcon,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.counter = counter;
    this.organizationName = organizationName;
    this.layout = layout;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppealReceiverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppealReceiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the item root itself is returned and passed to bind; a non-null
    // parent is required only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_appeal_receiver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppealReceiverBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup. For example, if arrow and counter are found but
    // organizationName is absent, id equals R.id.organizationName at the break and that name goes
    // into the exception.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.counter;
      TextView counter = rootView.findViewById(id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.organizationName;
      TextView organizationName = rootView.findViewById(id);
      if (organizationName == null) {
        break missingId;
      }

      // No lookup here, so id is left unchanged; a root that is not a ConstraintLayout fails with
      // ClassCastException instead of the missing-view message.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.statusIcon;
      ImageView statusIcon = rootView.findViewById(id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      return new ItemAppealReceiverBinding((ConstraintLayout) rootView, arrow, counter,
          organizationName, layout, statusIcon, statusText);
    }
    // A missing child surfaces as a NullPointerException carrying the resource name, never as a
    // null field in the binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
