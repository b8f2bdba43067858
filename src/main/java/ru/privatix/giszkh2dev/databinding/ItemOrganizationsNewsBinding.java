/*
 * Binds the item_organizations_news layout, exposing five required child views (attachment image,
 * date, marker, organization name, theme) plus the root LinearLayout under two names. inflate
 * builds the tree and defers to bind, which looks each child up once in a fixed order and stops at
 * the first absent one, so a returned binding always has every field set.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemOrganizationsNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView attachment;

  /**
   * This is not a separate child: bind assigns the root itself here, so containerLayout and
   * getRoot() return one object.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final TextView date;

  @NonNull
  public final View marker;

  @NonNull
  public final TextView organizationName;

  @NonNull
  public final TextView theme;

  private ItemOrganizationsNewsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView attachment, @NonNull LinearLayout containerLayout,
      @NonNull TextView date, @NonNull View marker, @NonNull TextView organizationName,
      @NonNull TextView theme) {
    this.rootView = rootView;
    this.attachment = attachment;
    this.containerLayout = containerLayout;
    this.date = date;
    this.marker = marker;
    this.organizationName = organizationName;
    this.theme = theme;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrganizationsNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrganizationsNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the root, not parent, is returned; parent only shapes
    // layout params unless attachToParent asks for addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_organizations_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrganizationsNewsBinding bind(@NonNull View rootView) {
    int id;
    // The block runs the lookups attachment, date, marker, organization_name, theme; when several
    // ids are absent, only the first one in that order is reported.
    missingId: {
      id = R.id.attachment;
      ImageView attachment = rootView.findViewById(id);
      if (attachment == null) {
        break missingId;
      }

      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.marker;
      View marker = rootView.findViewById(id);
      if (marker == null) {
        break missingId;
      }

      id = R.id.organization_name;
      TextView organizationName = rootView.findViewById(id);
      if (organizationName == null) {
        break missingId;
      }

      id = R.id.theme;
      TextView theme = rootView.findViewById(id);
      if (theme == null) {
        break missingId;
      }

      return new ItemOrganizationsNewsBinding((LinearLayout) rootView, attachment, containerLayout,
          date, marker, organizationName, theme);
    }
    // Reached only by a break; id still holds the last id tried, so getResourceName yields the
    // name of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
