/*
 * Gives typed access to the activity_enter_address layout: a RelativeLayout root with an address
 * TextView, a clear ImageView, an AppButton, a flat number EditText and a Toolbar. inflate builds
 * the tree, optionally adds it to a parent and delegates to bind. bind resolves the five children
 * by id in alphabetical order of their ids and returns an instance only when all are present;
 * otherwise it throws with the resource name of the first absent one.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppButton;

public final class ActivityEnterAddressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final ImageView clearFlatNumber;

  @NonNull
  public final AppButton enterButton;

  @NonNull
  public final EditText flatNumberEdit;

  @NonNull
  public final Toolbar toolbar;

  private ActivityEnterAddressBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addressText, @NonNull ImageView clearFlatNumber,
      @NonNull AppButton enterButton, @NonNull EditText flatNumberEdit,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.clearFlatNumber = clearFlatNumber;
    this.enterButton = enterButton;
    this.flatNumberEdit = flatNumberEdit;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is left detached and gets no parent-derived layout
   * params.
   */
  @NonNull
  public static ActivityEnterAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnterAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_enter_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnterAddressBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the view that came
    // back null; if address_text and clear_flat_number resolve but enter_button does not, id is
    // R.id.enter_button on exit.
    missingId: {
      id = R.id.address_text;
      TextView addressText = ((TextView) rootView.findViewById(id));
      if (addressText == null) {
        break missingId;
      }

      id = R.id.clear_flat_number;
      ImageView clearFlatNumber = ((ImageView) rootView.findViewById(id));
      if (clearFlatNumber == null) {
        break missingId;
      }

      id = R.id.enter_button;
      // The cast assumes the view with this id is an AppButton; a view of another type raises
      // ClassCastException instead of reaching the missing-id message.
      AppButton enterButton = ((AppButton) rootView.findViewById(id));
      if (enterButton == null) {
        break missingId;
      }

      id = R.id.flat_number_edit;
      EditText flatNumberEdit = ((EditText) rootView.findViewById(id));
      if (flatNumberEdit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ((Toolbar) rootView.findViewById(id));
      if (toolbar == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, otherwise this cast fails even after all
      // children were found.
      return new ActivityEnterAddressBinding((RelativeLayout) rootView, addressText,
          clearFlatNumber, enterButton, flatNumberEdit, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
