/*
 * Binds the item_paiment_options_header layout: a LinearLayout root with a detailsHeader
 * LinearLayout, an overpaid-amount text, an editable sum-to-pay field and a title. inflate creates
 * the view tree and bind resolves each child by id once, so callers read fields instead of
 * searching the tree, and a layout lacking any of them fails at bind time rather than later.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemPaimentOptionsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by its own id as a child, unlike the containerLayout fields in the account and news
   * bindings, which alias the root.
   */
  @NonNull
  public final LinearLayout detailsHeader;

  @NonNull
  public final TextView overpaidAmount;

  @NonNull
  public final EditText sumEditToPay;

  @NonNull
  public final TextView title;

  private ItemPaimentOptionsHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout detailsHeader, @NonNull TextView overpaidAmount,
      @NonNull EditText sumEditToPay, @NonNull TextView title) {
    this.rootView = rootView;
    this.detailsHeader = detailsHeader;
    this.overpaidAmount = overpaidAmount;
    this.sumEditToPay = sumEditToPay;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaimentOptionsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaimentOptionsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root, not parent, comes back; parent only contributes layout
    // params unless attachToParent calls for addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_paiment_options_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaimentOptionsHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so breaking out after a null result leaves id naming the first
    // absent view in the order detailsHeader, overpaidAmount, sumEditToPay, title.
    missingId: {
      id = R.id.detailsHeader;
      LinearLayout detailsHeader = rootView.findViewById(id);
      if (detailsHeader == null) {
        break missingId;
      }

      id = R.id.overpaidAmount;
      TextView overpaidAmount = rootView.findViewById(id);
      if (overpaidAmount == null) {
        break missingId;
      }

      id = R.id.sumEditToPay;
      EditText sumEditToPay = rootView.findViewById(id);
      if (sumEditToPay == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ItemPaimentOptionsHeaderBinding((LinearLayout) rootView, detailsHeader,
          overpaidAmount, sumEditToPay, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
