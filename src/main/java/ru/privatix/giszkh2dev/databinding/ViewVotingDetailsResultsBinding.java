/*
 * Binds the view_voting_details_results layout to typed fields. Its FrameLayout root holds five
 * TextViews: abs, label_total, no, total and yes. inflate builds the view and passes it to bind.
 * bind looks the five children up in that order. It returns an instance once all are found and
 * throws at the first one missing.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ViewVotingDetailsResultsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * abs, no, yes and total are plain TextViews that this class only exposes; filling in their text
   * is left to the callers.
   */
  @NonNull
  public final TextView abs;

  /**
   * labelTotal is a TextView apart from total, so the layout must supply both ids.
   */
  @NonNull
  public final TextView labelTotal;

  @NonNull
  public final TextView no;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView yes;

  private ViewVotingDetailsResultsBinding(@NonNull FrameLayout rootView, @NonNull TextView abs,
      @NonNull TextView labelTotal, @NonNull TextView no, @NonNull TextView total,
      @NonNull TextView yes) {
    this.rootView = rootView;
    this.abs = abs;
    this.labelTotal = labelTotal;
    this.no = no;
    this.total = total;
    this.yes = yes;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVotingDetailsResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVotingDetailsResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view as the layout's
    // FrameLayout; attaching, when asked, is done by the next lines.
    View root = inflater.inflate(R.layout.view_voting_details_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVotingDetailsResultsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Five lookups run in the order abs, label_total, no, total, yes; if no and total are both
      // missing, the block stops at no, so only that id is reported.
      id = R.id.abs;
      TextView abs = (TextView) rootView.findViewById(id);
      if (abs == null) {
        break missingId;
      }

      id = R.id.label_total;
      TextView labelTotal = (TextView) rootView.findViewById(id);
      if (labelTotal == null) {
        break missingId;
      }

      id = R.id.no;
      TextView no = (TextView) rootView.findViewById(id);
      if (no == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = (TextView) rootView.findViewById(id);
      if (total == null) {
        break missingId;
      }

      id = R.id.yes;
      TextView yes = (TextView) rootView.findViewById(id);
      if (yes == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view given to bind is not a FrameLayout.
      return new ViewVotingDetailsResultsBinding((FrameLayout) rootView, abs, labelTotal, no, total,
          yes);
    }
    // Only the break path reaches these lines, and id holds the view that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
