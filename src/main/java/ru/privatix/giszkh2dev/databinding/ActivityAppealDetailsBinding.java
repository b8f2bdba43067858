/*
 * Binds the activity_appeal_details layout, whose root must be a RelativeLayout, to typed fields
 * for its list and toolbar. Both inflate overloads create the view tree and pass it to bind, which
 * resolves the two children and throws at once if either is absent.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ActivityAppealDetailsBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RecyclerView list;

  public final Toolbar toolbar;

  private ActivityAppealDetailsBinding(RelativeLayout rootView,
      RecyclerView list, Toolbar toolbar) {
    this.rootView = rootView;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and is not attached
   * anywhere.
   */
  public static ActivityAppealDetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAppealDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_appeal_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if list is found but toolbar is not, id ends as R.id.toolbar and the thrown
   * message ends with that entry's full resource name, in the form package:id/toolbar.
   */
  public static ActivityAppealDetailsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = (RecyclerView) rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityAppealDetailsBinding((RelativeLayout) rootView, list, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
