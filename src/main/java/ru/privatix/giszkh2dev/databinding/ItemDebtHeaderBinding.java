/*
 * Binds item_debt_header: a LinearLayout root with two AppCompatImageViews, a group toggle and a
 * type icon, and two AppCompatTextViews, status and header. The iv and tv prefixes of the layout
 * IDs are dropped in the field names, for example ivGroupToggle becomes groupToggle. bind resolves
 * the four in that order and throws, naming the first missing ID.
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

public final class ItemDebtHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView groupToggle;

  @NonNull
  public final AppCompatImageView typeIcon;

  @NonNull
  public final AppCompatTextView status;

  @NonNull
  public final AppCompatTextView header;

  private ItemDebtHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView groupToggle, @NonNull AppCompatImageView typeIcon,
      @NonNull AppCompatTextView status, @NonNull AppCompatTextView header) {
    this.rootView = rootView;
    this.groupToggle = groupToggle;
    this.typeIcon = typeIcon;
    this.status = status;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDebtHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDebtHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returned unattached so bind receives the LinearLayout itself; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_debt_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDebtHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ItemDebtOrganizationBinding in this package also looks up R.id.ivGroupToggle; the
      // integer is shared, but findViewById searches only within this root's own tree.
      id = R.id.ivGroupToggle;
      AppCompatImageView groupToggle = rootView.findViewById(id);
      if (groupToggle == null) {
        break missingId;
      }

      id = R.id.ivTypeIcon;
      AppCompatImageView typeIcon = rootView.findViewById(id);
      if (typeIcon == null) {
        break missingId;
      }

      id = R.id.tvDebtStatus;
      AppCompatTextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      AppCompatTextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed; a root of another class then fails with
      // ClassCastException.
      return new ItemDebtHeaderBinding((LinearLayout) rootView, groupToggle, typeIcon, status,
          header);
    }
    // For example, if only tvHeader is absent, id still holds R.id.tvHeader here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
