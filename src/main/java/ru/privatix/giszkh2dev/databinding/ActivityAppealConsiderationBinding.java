/*
 * Binds the activity_appeal_consideration layout to typed fields for its info message, list, list
 * shadow and toolbar. Callers either inflate the layout with one of the two inflate methods or
 * pass an existing view tree to bind. Both paths end in bind, which looks up each required child
 * by ID and builds the object only if all four exist. The root must be a ConstraintLayout, because
 * bind casts it to that type.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ActivityAppealConsiderationBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView infoMessage;

  public final RecyclerView list;

  public final View listShadow;

  public final Toolbar toolbar;

  private ActivityAppealConsiderationBinding(ConstraintLayout rootView,
      TextView infoMessage, RecyclerView list, View listShadow,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.infoMessage = infoMessage;
    this.list = list;
    this.listShadow = listShadow;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityAppealConsiderationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAppealConsiderationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The attach flag stays false even when attachToParent is true, so the inflater only borrows
    // parent for layout params. The addView below then attaches the view, which means parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_appeal_consideration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAppealConsiderationBinding bind(View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first
    // missing view.
    missingId: {
      id = R.id.infoMessage;
      TextView infoMessage = (TextView) rootView.findViewById(id);
      if (infoMessage == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = (RecyclerView) rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_shadow;
      View listShadow = rootView.findViewById(id);
      if (listShadow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityAppealConsiderationBinding((ConstraintLayout) rootView, infoMessage, list,
          listShadow, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
