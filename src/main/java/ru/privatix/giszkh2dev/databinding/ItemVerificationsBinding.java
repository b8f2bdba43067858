/*
 * Binds the item_verifications layout: a LinearLayout root with direct references to nine views,
 * plus two nested ItemVerificationBinding holders built from included subtrees. Both inflate
 * overloads inflate the layout and pass its root to bind. bind looks up each id in order, and for
 * each include it finds the include's root and immediately calls ItemVerificationBinding.bind on
 * it. A missing view in this layout produces a NullPointerException here with this layout's id. A
 * missing view inside an include throws from the nested bind with the inner id, before any later
 * lookup here runs.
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

public final class ItemVerificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout additionalInfo;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final ImageView iconImage;

  /**
   * This field holds a full holder for the subtree under item_verifications_end, not a single
   * view. Its own fields reach that subtree's children.
   */
  @NonNull
  public final ItemVerificationBinding verificationEndBinding;

  @NonNull
  public final ItemVerificationBinding verificationStartBinding;

  @NonNull
  public final TextView titleDateTextEnd;

  @NonNull
  public final TextView titleDateTextStart;

  @NonNull
  public final TextView ownerText;

  @NonNull
  public final TextView reasonText;

  @NonNull
  public final LinearLayout verificationDates;

  private ItemVerificationsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout additionalInfo, @NonNull ImageView arrowImage,
      @NonNull ImageView iconImage, @NonNull ItemVerificationBinding verificationEndBinding,
      @NonNull ItemVerificationBinding verificationStartBinding,
      @NonNull TextView titleDateTextEnd, @NonNull TextView titleDateTextStart,
      @NonNull TextView ownerText, @NonNull TextView reasonText,
      @NonNull LinearLayout verificationDates) {
    this.rootView = rootView;
    this.additionalInfo = additionalInfo;
    this.arrowImage = arrowImage;
    this.iconImage = iconImage;
    this.verificationEndBinding = verificationEndBinding;
    this.verificationStartBinding = verificationStartBinding;
    this.titleDateTextEnd = titleDateTextEnd;
    this.titleDateTextStart = titleDateTextStart;
    this.ownerText = ownerText;
    this.reasonText = reasonText;
    this.verificationDates = verificationDates;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVerificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVerificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params without attaching the root. When attachToParent is true, a
    // null parent fails in addView.
    View root = inflater.inflate(R.layout.item_verifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVerificationsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.additionalInfo;
      LinearLayout additionalInfo = rootView.findViewById(id);
      if (additionalInfo == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrowImage = rootView.findViewById(id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.item_verifications_end;
      // The include's root is found as a plain View, and its exact type is checked only by the
      // nested bind's cast.
      View verificationEnd = rootView.findViewById(id);
      if (verificationEnd == null) {
        break missingId;
      }
      // The nested bind runs before the remaining ids here are checked. If this include is
      // incomplete, that failure is reported even when a later id of this layout is also missing.
      ItemVerificationBinding verificationEndBinding = ItemVerificationBinding.bind(verificationEnd);

      id = R.id.item_verifications_start;
      View verificationStart = rootView.findViewById(id);
      if (verificationStart == null) {
        break missingId;
      }
      // This is bound the same way as the end include. It is a separate holder because the two
      // includes contain views with the same ids, and each nested search is confined to its own
      // subtree.
      ItemVerificationBinding verificationStartBinding = ItemVerificationBinding.bind(verificationStart);

      id = R.id.title_date_text_end;
      TextView titleDateTextEnd = rootView.findViewById(id);
      if (titleDateTextEnd == null) {
        break missingId;
      }

      id = R.id.title_date_text_start;
      TextView titleDateTextStart = rootView.findViewById(id);
      if (titleDateTextStart == null) {
        break missingId;
      }

      // The field is ownerText, but the view is looked up under vTvOwner. The field and the id
      // must be renamed together.
      id = R.id.vTvOwner;
      TextView ownerText = rootView.findViewById(id);
      if (ownerText == null) {
        break missingId;
      }

      id = R.id.vTvReason;
      TextView reasonText = rootView.findViewById(id);
      if (reasonText == null) {
        break missingId;
      }

      id = R.id.verificationDates;
      LinearLayout verificationDates = rootView.findViewById(id);
      if (verificationDates == null) {
        break missingId;
      }

      // The cast requires the root of item_verifications to be a LinearLayout.
      return new ItemVerificationsBinding((LinearLayout) rootView, additionalInfo, arrowImage,
          iconImage, verificationEndBinding, verificationStartBinding, titleDateTextEnd,
          titleDateTextStart, ownerText, reasonText, verificationDates);
    }
    // This line is reached only for this layout's own lookups. Failures inside the includes throw
    // from ItemVerificationBinding.bind instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
