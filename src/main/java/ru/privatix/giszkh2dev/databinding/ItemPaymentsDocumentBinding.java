/*
 * Holds direct references to the six child views of the item_payments_document layout, whose root
 * is a FrameLayout, so callers can set text and images without repeating view lookups. Both
 * inflate overloads build the view tree from the layout resource and pass its root to bind, and
 * bind can also be called on a tree inflated elsewhere. bind looks up each child by id in a fixed
 * order and builds the immutable holder only if all six are found. If any child is absent, the
 * lookup chain stops there and a NullPointerException names that id's resource name.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemPaymentsDocumentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView inProgressText;

  @NonNull
  public final TextView paymentDateText;

  @NonNull
  public final TextView paymentImpossibleText;

  @NonNull
  public final TextView titleText;

  /**
   * The constructor is private, so every instance comes from bind, which has already checked that
   * each view is non-null.
   */
  private ItemPaymentsDocumentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView balanceText, @NonNull ImageView iconImage,
      @NonNull TextView inProgressText, @NonNull TextView paymentDateText,
      @NonNull TextView paymentImpossibleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.balanceText = balanceText;
    this.iconImage = iconImage;
    this.inProgressText = inProgressText;
    this.paymentDateText = paymentDateText;
    this.paymentImpossibleText = paymentImpossibleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentsDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentsDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater give the root the parent's
    // layout params without adding it, so the returned view is the layout's own root. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_payments_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentsDocumentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.balance_text;
      TextView balanceText = rootView.findViewById(id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.in_progress_text;
      TextView inProgressText = rootView.findViewById(id);
      if (inProgressText == null) {
        break missingId;
      }

      id = R.id.payment_date_text;
      TextView paymentDateText = rootView.findViewById(id);
      if (paymentDateText == null) {
        break missingId;
      }

      id = R.id.payment_impossible;
      TextView paymentImpossibleText = rootView.findViewById(id);
      if (paymentImpossibleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a FrameLayout. Any other root type fails here
      // with a ClassCastException.
      return new ItemPaymentsDocumentBinding((FrameLayout) rootView, balanceText, iconImage,
          inProgressText, paymentDateText, paymentImpossibleText, titleText);
    }
    // This line is reached only through a break, so id still holds the lookup that returned null.
    // For example, if title_text is absent, the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
