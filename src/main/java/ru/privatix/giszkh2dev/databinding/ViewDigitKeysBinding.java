/*
 * Binds a table-layout keypad: ten digit keys as text views plus two image views under the ids
 * deleteNumber and deviceAuth. Either inflate overload builds the tree and passes it to bind. bind
 * fetches all twelve children one by one and builds the holder only when every lookup succeeds.
 * Lookups follow the alphabetical order of the ids rather than digit order. So when several keys
 * are missing, the error names the one that sorts first, such as eightNumber before oneNumber.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ViewDigitKeysBinding implements ViewBinding {
  /**
   * Root is typed TableLayout, so the inflated layout's outer element must be a TableLayout or
   * bind fails with ClassCastException.
   */
  @NonNull
  private final TableLayout rootView;

  /**
   * The two image-view keys come first, ahead of the digit keys, in the fields, the constructor
   * and the lookups.
   */
  @NonNull
  public final ImageView deleteNumber;

  @NonNull
  public final ImageView deviceAuth;

  @NonNull
  public final TextView eightNumber;

  @NonNull
  public final TextView fiveNumber;

  @NonNull
  public final TextView fourNumber;

  @NonNull
  public final TextView nineNumber;

  @NonNull
  public final TextView oneNumber;

  @NonNull
  public final TextView sevenNumber;

  @NonNull
  public final TextView sixNumber;

  @NonNull
  public final TextView threeNumber;

  @NonNull
  public final TextView twoNumber;

  @NonNull
  public final TextView zeroNumber;

  /**
   * Parameter order matches the order of lookups in bind. Swapping two TextView arguments would
   * still compile but would bind each field to the wrong key.
   */
  private ViewDigitKeysBinding(@NonNull TableLayout rootView, @NonNull ImageView deleteNumber,
      @NonNull ImageView deviceAuth, @NonNull TextView eightNumber, @NonNull TextView fiveNumber,
      @NonNull TextView fourNumber, @NonNull TextView nineNumber, @NonNull TextView oneNumber,
      @NonNull TextView sevenNumber, @NonNull TextView sixNumber, @NonNull TextView threeNumber,
      @NonNull TextView twoNumber, @NonNull TextView zeroNumber) {
    this.rootView = rootView;
    this.deleteNumber = deleteNumber;
    this.deviceAuth = deviceAuth;
    this.eightNumber = eightNumber;
    this.fiveNumber = fiveNumber;
    this.fourNumber = fourNumber;
    this.nineNumber = nineNumber;
    this.oneNumber = oneNumber;
    this.sevenNumber = sevenNumber;
    this.sixNumber = sixNumber;
    this.threeNumber = threeNumber;
    this.twoNumber = twoNumber;
    this.zeroNumber = zeroNumber;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDigitKeysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDigitKeysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the keypad root. Attachment is done by addView below when
    // requested.
    View root = inflater.inflate(R.layout.view_digit_keys, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDigitKeysBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // id is overwritten before each of the twelve lookups, so after a break it holds exactly the
      // id that was not found.
      id = R.id.deleteNumber;
      ImageView deleteNumber = (ImageView) rootView.findViewById(id);
      if (deleteNumber == null) {
        break missingId;
      }

      id = R.id.deviceAuth;
      ImageView deviceAuth = (ImageView) rootView.findViewById(id);
      if (deviceAuth == null) {
        break missingId;
      }

      // Digit lookups run eight, five, four, nine, one, seven, six, three, two, zero. For example,
      // with oneNumber and twoNumber both absent, the message names oneNumber.
      id = R.id.eightNumber;
      TextView eightNumber = (TextView) rootView.findViewById(id);
      if (eightNumber == null) {
        break missingId;
      }

      id = R.id.fiveNumber;
      TextView fiveNumber = (TextView) rootView.findViewById(id);
      if (fiveNumber == null) {
        break missingId;
      }

      id = R.id.fourNumber;
      TextView fourNumber = (TextView) rootView.findViewById(id);
      if (fourNumber == null) {
        break missingId;
      }

      id = R.id.nineNumber;
      TextView nineNumber = (TextView) rootView.findViewById(id);
      if (nineNumber == null) {
        break missingId;
      }

      id = R.id.oneNumber;
      TextView oneNumber = (TextView) rootView.findViewById(id);
      if (oneNumber == null) {
        break missingId;
      }

      id = R.id.sevenNumber;
      TextView sevenNumber = (TextView) rootView.findViewById(id);
      if (sevenNumber == null) {
        break missingId;
      }

      id = R.id.sixNumber;
      TextView sixNumber = (TextView) rootView.findViewById(id);
      if (sixNumber == null) {
        break missingId;
      }

      id = R.id.threeNumber;
      TextView threeNumber = (TextView) rootView.findViewById(id);
      if (threeNumber == null) {
        break missingId;
      }

      id = R.id.twoNumber;
      TextView twoNumber = (TextView) rootView.findViewById(id);
      if (twoNumber == null) {
        break missingId;
      }

      id = R.id.zeroNumber;
      TextView zeroNumber = (TextView) rootView.findViewById(id);
      if (zeroNumber == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views, so every public field is non-null.
      return new ViewDigitKeysBinding((TableLayout) rootView, deleteNumber, deviceAuth,
          eightNumber, fiveNumber, fourNumber, nineNumber, oneNumber, sevenNumber, sixNumber,
          threeNumber, twoNumber, zeroNumber);
    }
    // The name comes from the layout's resources, so the message shows the id's resource name
    // rather than its integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
