/*
 * Gives typed access to the views of the activity_debts layout: its LinearLayout root, the
 * FrameLayout fragmentsContainer, a MaterialToolbar and the toolbarTitle TextView. Both inflate
 * overloads build the tree from the layout resource and pass its root to bind, which is also the
 * entry point for a view inflated elsewhere. bind looks each child up by id and either returns a
 * fully populated instance or throws a NullPointerException naming the first missing id, so no
 * field of a returned instance is null.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

import ru.privatix.giszkh2.R;

public final class ActivityDebtsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentsContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so the only way to get an instance is through bind, after every lookup has succeeded.
   */
  private ActivityDebtsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentsContainer, @NonNull MaterialToolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.fragmentsContainer = fragmentsContainer;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebtsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebtsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is the
    // view bind must receive; parent, if given, still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_debts, parent, false);
    // With attachToParent true, parent must not be null, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebtsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.fragmentsContainer;
      FrameLayout fragmentsContainer = ((FrameLayout) rootView.findViewById(id));
      if (fragmentsContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ((MaterialToolbar) rootView.findViewById(id));
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ((TextView) rootView.findViewById(id));
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ActivityDebtsBinding((LinearLayout) rootView, fragmentsContainer, toolbar,
          toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
