/*
 * Binds item_debt_organization: a LinearLayout root with an AppCompatImageView group toggle and an
 * AppCompatTextView organization name. Both inflate overloads end in bind. bind finds the two
 * children by ID and either returns a complete binding or throws, naming the first ID not found.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemDebtOrganizationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView groupToggle;

  @NonNull
  public final AppCompatTextView organizationName;

  private ItemDebtOrganizationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView groupToggle,
      @NonNull AppCompatTextView organizationName) {
    this.rootView = rootView;
    this.groupToggle = groupToggle;
    this.organizationName = organizationName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDebtOrganizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDebtOrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the LinearLayout root itself is passed to bind; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_debt_organization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDebtOrganizationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The same R.id.ivGroupToggle as in ItemDebtHeaderBinding; the lookup is scoped to this
      // rootView, so the two layouts do not interfere.
      id = R.id.ivGroupToggle;
      AppCompatImageView groupToggle = rootView.findViewById(id);
      if (groupToggle == null) {
        break missingId;
      }

      // The field drops the tvDebt prefix of the ID, so tvDebtOrganizationName becomes
      // organizationName.
      id = R.id.tvDebtOrganizationName;
      AppCompatTextView organizationName = rootView.findViewById(id);
      if (organizationName == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a non-LinearLayout root then fails with
      // ClassCastException.
      return new ItemDebtOrganizationBinding((LinearLayout) rootView, groupToggle,
          organizationName);
    }
    // If groupToggle is missing, the lookup of organizationName never runs, so the message names
    // ivGroupToggle even when both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
