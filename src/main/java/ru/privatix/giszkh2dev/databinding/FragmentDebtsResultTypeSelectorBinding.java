/*
 * Builds a typed holder for the fragment_debts_result_type_selector layout, whose root is a
 * LinearLayout holding an AppButton and a RecyclerView. Both inflate overloads end in bind. bind
 * is the only caller of the private constructor, so every instance holds both child views already
 * found and non-null.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppButton;

public final class FragmentDebtsResultTypeSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppButton btnSelect;

  @NonNull
  public final RecyclerView rvContent;

  private FragmentDebtsResultTypeSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull AppButton btnSelect, @NonNull RecyclerView rvContent) {
    this.rootView = rootView;
    this.btnSelect = btnSelect;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebtsResultTypeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so it gets no layout params from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebtsResultTypeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Passing parent only lets it build layout params for
    // the root, and attaching happens below, so the returned view is always the layout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.fragment_debts_result_type_selector, parent, false);
    // attachToParent set to true with a null parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebtsResultTypeSelectorBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.btnSelect;
      AppButton btnSelect = (AppButton) rootView.findViewById(id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.rvContent;
      RecyclerView rvContent = (RecyclerView) rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a LinearLayout
      // throws ClassCastException here rather than a missing-view error.
      return new FragmentDebtsResultTypeSelectorBinding((LinearLayout) rootView, btnSelect,
          rvContent);
    }
    // id still holds the lookup that failed: if btnSelect was found but rvContent was not, it is
    // R.id.rvContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
