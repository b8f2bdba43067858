/*
 * Binds the views of the item_appeal_option_subtitle layout to typed fields: a ConstraintLayout
 * root holding an arrow image and two text views. Both inflate overloads end in bind. bind looks
 * up each child by ID and either builds the binding or throws, naming the first ID it could not
 * find.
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

public final class ItemAppealOptionSubtitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ItemAppealOptionSubtitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppealOptionSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppealOptionSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate still uses parent to build the right layout params but
    // returns the new view itself rather than the parent, so bind gets the item root; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.item_appeal_option_subtitle, parent, false);
    // attachToParent true needs a non-null parent; the single-argument overload always passes
    // false, so it never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppealOptionSubtitleBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID looked up, so when a lookup returns null and breaks out of the
    // block, the code after it reports exactly that view.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ItemAppealOptionSubtitleBinding((ConstraintLayout) rootView, arrow, subtitle,
          title);
    }
    // getResourceName turns the int ID into its full package:type/name form, so the message names
    // the layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
