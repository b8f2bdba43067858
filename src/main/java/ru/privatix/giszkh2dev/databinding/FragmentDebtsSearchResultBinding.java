/*
 * Builds a typed holder for the fragment_debts_search_result layout, whose root is a FrameLayout
 * holding a RecyclerView and an included alert view. bind finds the alert view, wraps it in its
 * own ViewAlertBinding, then finds the RecyclerView, and only then calls the private constructor.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class FragmentDebtsSearchResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds a nested binding rather than a view. Its root is the view found under R.id.alertView.
   */
  @NonNull
  public final ViewAlertBinding alertView;

  @NonNull
  public final RecyclerView rvContent;

  private FragmentDebtsSearchResultBinding(@NonNull FrameLayout rootView,
      @NonNull ViewAlertBinding alertView, @NonNull RecyclerView rvContent) {
    this.rootView = rootView;
    this.alertView = alertView;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebtsSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebtsSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_debts_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebtsSearchResultBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.alertView;
      // The included view is found as a plain View and passed whole to ViewAlertBinding.bind,
      // which binds that view's own children.
      View alertView = rootView.findViewById(id);
      if (alertView == null) {
        break missingId;
      }
      // The nested bind runs before rvContent is searched, and nothing here catches what it
      // throws, so a failure inside it escapes this method before rvContent is ever checked.
      ViewAlertBinding binding_alertView = ViewAlertBinding.bind(alertView);

      id = R.id.rvContent;
      RecyclerView rvContent = (RecyclerView) rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      return new FragmentDebtsSearchResultBinding((FrameLayout) rootView, binding_alertView,
          rvContent);
    }
    // If the alert view is found but rvContent is not, id still holds R.id.rvContent and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
