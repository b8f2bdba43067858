/*
 * Wraps the item_organizations_executor layout, a RelativeLayout root with one required
 * AppTextView for the organization name; inflate creates the tree and bind resolves that child
 * once, throwing if it is absent.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppTextView;

public final class ItemOrganizationsExecutorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppTextView organizationName;

  private ItemOrganizationsExecutorBinding(@NonNull RelativeLayout rootView,
      @NonNull AppTextView organizationName) {
    this.rootView = rootView;
    this.organizationName = organizationName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrganizationsExecutorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrganizationsExecutorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root; when attachToParent is
    // true the root is added by hand, so parent must not be null then.
    View root = inflater.inflate(R.layout.item_organizations_executor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrganizationsExecutorBinding bind(@NonNull View rootView) {
    int id;
    // There is a single lookup here; if it returns null, control leaves the block and the id is
    // turned into its resource name for the exception message.
    missingId: {
      id = R.id.organizationName;
      AppTextView organizationName = rootView.findViewById(id);
      if (organizationName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new ItemOrganizationsExecutorBinding((RelativeLayout) rootView, organizationName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
