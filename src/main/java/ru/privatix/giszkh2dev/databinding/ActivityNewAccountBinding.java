/*
 * Binds the views of the activity_new_account layout to typed fields. These cover the account,
 * flat and room inputs and their counters, the address texts, two info icons, the apply and cancel
 * buttons and the toolbar. Both inflate overloads build that layout and pass its root to bind.
 * bind resolves each ID in a fixed order and stops at the first one that is absent. A complete set
 * gives a holder whose final fields are all set at once; an incomplete set raises
 * NullPointerException naming the missing resource, so no partly filled instance is ever returned.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppButton;

public final class ActivityNewAccountBinding implements ViewBinding {
  /**
   * Private and reached through getRoot. bind casts the supplied root to ConstraintLayout only
   * after every lookup succeeds, so a root of another type fails with ClassCastException at that
   * point.
   */
  private final ConstraintLayout rootView;

  public final TextView accountNumberTitle;

  public final EditText accountNumberView;

  public final TextView accountNumberViewCounter;

  public final TextView addressTitle;

  public final TextView addressView;

  /**
   * Looked up under R.id.btnApply, an ID that differs from the field name; cancelButton likewise
   * comes from R.id.btnCancel.
   */
  public final AppButton applyButton;

  public final AppButton cancelButton;

  public final EditText flatNumberView;

  public final TextView flatNumberViewCounter;

  /**
   * Filled from R.id.infoAccount, and infoRoomIcon from R.id.infoRoom.
   */
  public final ImageView infoAccountIcon;

  public final ImageView infoRoomIcon;

  public final EditText roomNumberView;

  public final TextView roomNumberViewCounter;

  public final Toolbar toolbar;

  /**
   * The constructor is private, so instances come only from bind, which calls it after all
   * fourteen lookups return non-null. Arguments map to the final fields by position.
   */
  private ActivityNewAccountBinding(ConstraintLayout rootView, TextView accountNumberTitle,
      EditText accountNumberView, TextView accountNumberViewCounter, TextView addressTitle,
      TextView addressView, AppButton applyButton, AppButton cancelButton, EditText flatNumberView,
      TextView flatNumberViewCounter, ImageView infoAccountIcon, ImageView infoRoomIcon,
      EditText roomNumberView, TextView roomNumberViewCounter, Toolbar toolbar) {
    this.rootView = rootView;
    this.accountNumberTitle = accountNumberTitle;
    this.accountNumberView = accountNumberView;
    this.accountNumberViewCounter = accountNumberViewCounter;
    this.addressTitle = addressTitle;
    this.addressView = addressView;
    this.applyButton = applyButton;
    this.cancelButton = cancelButton;
    this.flatNumberView = flatNumberView;
    this.flatNumberViewCounter = flatNumberViewCounter;
    this.infoAccountIcon = infoAccountIcon;
    this.infoRoomIcon = infoRoomIcon;
    this.roomNumberView = roomNumberView;
    this.roomNumberViewCounter = roomNumberViewCounter;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same view bind received, so its descendants are the views the public fields refer
   * to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form: the layout is inflated with no parent and is left detached.
   */
  @NonNull
  public static ActivityNewAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so parent only supplies layout
    // parameters here and attaching is done below by addView. parent must therefore be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_new_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookup and validation go through bind, so an inflated layout that lacks a view fails the
    // same way as a view passed in by a caller.
    return bind(root);
  }

  @NonNull
  public static ActivityNewAccountBinding bind(@NonNull View rootView) {
    // Breaks out with `id` set to the first view that is missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path after it. Control
    // cannot fall off the block's end, because the block ends in a return.
    missingId: {
      // Example: if accountNumberTitle and accountNumberView resolve but the counter does not, id
      // equals R.id.accountNumberViewCounter when control leaves the block.
      id = R.id.accountNumberTitle;
      // findViewById searches rootView and its descendants and returns null when none has the ID.
      // The result is cast to the local's type, so a view of another class under this ID throws
      // ClassCastException.
      TextView accountNumberTitle = rootView.findViewById(id);
      if (accountNumberTitle == null) {
        break missingId;
      }

      id = R.id.accountNumberView;
      EditText accountNumberView = rootView.findViewById(id);
      if (accountNumberView == null) {
        break missingId;
      }

      id = R.id.accountNumberViewCounter;
      TextView accountNumberViewCounter = rootView.findViewById(id);
      if (accountNumberViewCounter == null) {
        break missingId;
      }

      id = R.id.addressTitle;
      TextView addressTitle = rootView.findViewById(id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.addressView;
      TextView addressView = rootView.findViewById(id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.btnApply;
      AppButton applyButton = rootView.findViewById(id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      AppButton cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.flatNumberView;
      EditText flatNumberView = rootView.findViewById(id);
      if (flatNumberView == null) {
        break missingId;
      }

      id = R.id.flatNumberViewCounter;
      TextView flatNumberViewCounter = rootView.findViewById(id);
      if (flatNumberViewCounter == null) {
        break missingId;
      }

      id = R.id.infoAccount;
      ImageView infoAccountIcon = rootView.findViewById(id);
      if (infoAccountIcon == null) {
        break missingId;
      }

      id = R.id.infoRoom;
      ImageView infoRoomIcon = rootView.findViewById(id);
      if (infoRoomIcon == null) {
        break missingId;
      }

      id = R.id.roomNumberView;
      EditText roomNumberView = rootView.findViewById(id);
      if (roomNumberView == null) {
        break missingId;
      }

      id = R.id.roomNumberViewCounter;
      TextView roomNumberViewCounter = rootView.findViewById(id);
      if (roomNumberViewCounter == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded.
      return new ActivityNewAccountBinding((ConstraintLayout) rootView, accountNumberTitle,
          accountNumberView, accountNumberViewCounter, addressTitle, addressView, applyButton,
          cancelButton, flatNumberView, flatNumberViewCounter, infoAccountIcon, infoRoomIcon,
          roomNumberView, roomNumberViewCounter, toolbar);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message. The
    // local may share the label's name because Java keeps labels and variables in separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers such as inflate need no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
