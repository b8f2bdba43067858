/*
 * Keeps references to four child views of the item_voting layout, three TextViews and an
 * ImageView, under a LinearLayout root. The inflate overloads inflate the layout and forward its
 * root to bind. bind looks up decisionText, iconImage, infoText and questionText in that order,
 * creates the holder when all are present, and otherwise throws a NullPointerException naming the
 * first missing id.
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

public final class ItemVotingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView decisionText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView questionText;

  private ItemVotingBinding(@NonNull LinearLayout rootView, @NonNull TextView decisionText,
      @NonNull ImageView iconImage, @NonNull TextView infoText, @NonNull TextView questionText) {
    this.rootView = rootView;
    this.decisionText = decisionText;
    this.iconImage = iconImage;
    this.infoText = infoText;
    this.questionText = questionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVotingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVotingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with the parent's layout params and left detached. When attachToParent
    // is true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_voting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVotingBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Here the ids share the camelCase spelling of the fields, unlike the underscored ids used
    // elsewhere, such as icon_image in ItemPaymentsDocumentBinding. The two are distinct
    // resources.
    missingId: {
      id = R.id.decisionText;
      TextView decisionText = rootView.findViewById(id);
      if (decisionText == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.questionText;
      TextView questionText = rootView.findViewById(id);
      if (questionText == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or the cast throws a ClassCastException.
      return new ItemVotingBinding((LinearLayout) rootView, decisionText, iconImage, infoText,
          questionText);
    }
    // id holds the id whose lookup returned null. If decisionText and questionText are both
    // absent, only decisionText is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
