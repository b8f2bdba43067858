/*
 * Gives typed access to the item_organizations_account layout. inflate builds the view tree and
 * passes its root to bind, which finds the required account-number TextView and wraps it together
 * with the root, or throws if the layout lacks it.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemOrganizationsAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountNumber;

  /**
   * Same object as rootView, since bind casts the root once and assigns it to both fields.
   */
  @NonNull
  public final LinearLayout containerLayout;

  private ItemOrganizationsAccountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountNumber, @NonNull LinearLayout containerLayout) {
    this.rootView = rootView;
    this.accountNumber = accountNumber;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrganizationsAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrganizationsAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, not parent; parent
    // still supplies layout params, and the addView below attaches the root only when asked, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_organizations_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrganizationsAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out to the error path with id still holding the id just tried, so
    // the message names that view.
    missingId: {
      id = R.id.accountNumber;
      TextView accountNumber = rootView.findViewById(id);
      if (accountNumber == null) {
        break missingId;
      }

      LinearLayout containerLayout = (LinearLayout) rootView;

      return new ItemOrganizationsAccountBinding((LinearLayout) rootView, accountNumber,
          containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
