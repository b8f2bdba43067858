/*
 * Builds a typed holder for the fragment_debts_search layout, whose root is a ScrollView, exposing
 * thirteen child views as public final fields. inflate creates the view tree and passes its root
 * to bind. bind looks up each child by id, and the instance is built only when every lookup has
 * returned a view. Because the constructor is private, holding an instance means that all thirteen
 * fields are non-null.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppButton;

public final class FragmentDebtsSearchBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppButton btnSearch;

  @NonNull
  public final AppCompatImageView btnShowDetailsPopup;

  @NonNull
  public final LinearLayout cRequestTypes;

  /**
   * Looked up by R.id.description_container, whose underscore name differs from this field's
   * camel-case name, so a search for the field name will not find the id.
   */
  @NonNull
  public final LinearLayout descriptionContainer;

  /**
   * This field and tilRequestNumber are found by separate lookups, and bind does not check that
   * one sits inside the other.
   */
  @NonNull
  public final TextInputEditText etRequestNumber;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Declared as a plain View, so callers get only View methods, and its lookup in bind needs no
   * cast.
   */
  @NonNull
  public final View shadow;

  @NonNull
  public final TextInputLayout tilRequestNumber;

  @NonNull
  public final AppCompatTextView tvRequestDateTitle;

  @NonNull
  public final AppCompatTextView tvRequestDateValue;

  @NonNull
  public final AppCompatTextView tvRequestTypesTitle;

  @NonNull
  public final AppCompatTextView tvRequestTypesValues;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * The constructor stores the arguments as given without checking them, so it relies on bind
   * having rejected every null first.
   */
  private FragmentDebtsSearchBinding(@NonNull ScrollView rootView, @NonNull AppButton btnSearch,
      @NonNull AppCompatImageView btnShowDetailsPopup, @NonNull LinearLayout cRequestTypes,
      @NonNull LinearLayout descriptionContainer, @NonNull TextInputEditText etRequestNumber,
      @NonNull LinearLayout linearLayout, @NonNull View shadow,
      @NonNull TextInputLayout tilRequestNumber, @NonNull AppCompatTextView tvRequestDateTitle,
      @NonNull AppCompatTextView tvRequestDateValue, @NonNull AppCompatTextView tvRequestTypesTitle,
      @NonNull AppCompatTextView tvRequestTypesValues, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.btnShowDetailsPopup = btnShowDetailsPopup;
    this.cRequestTypes = cRequestTypes;
    this.descriptionContainer = descriptionContainer;
    this.etRequestNumber = etRequestNumber;
    this.linearLayout = linearLayout;
    this.shadow = shadow;
    this.tilRequestNumber = tilRequestNumber;
    this.tvRequestDateTitle = tvRequestDateTitle;
    this.tvRequestDateValue = tvRequestDateValue;
    this.tvRequestTypesTitle = tvRequestTypesTitle;
    this.tvRequestTypesValues = tvRequestTypesValues;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebtsSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent and is not attached, so the caller must add it to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebtsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here. parent, when given, only supplies layout params, and the manual
    // addView below keeps the return value as the layout root.
    View root = inflater.inflate(R.layout.fragment_debts_search, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebtsSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // Views are searched in a fixed order and the search stops at the first one missing, so any
    // views after it are never looked up.
    missingId: {
      id = R.id.btnSearch;
      AppButton btnSearch = (AppButton) rootView.findViewById(id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btnShowDetailsPopup;
      // Each cast runs as soon as its view is found, so a view of the wrong class throws
      // ClassCastException at that step, before later views are searched.
      AppCompatImageView btnShowDetailsPopup = (AppCompatImageView) rootView.findViewById(id);
      if (btnShowDetailsPopup == null) {
        break missingId;
      }

      id = R.id.cRequestTypes;
      LinearLayout cRequestTypes = (LinearLayout) rootView.findViewById(id);
      if (cRequestTypes == null) {
        break missingId;
      }

      id = R.id.description_container;
      LinearLayout descriptionContainer = (LinearLayout) rootView.findViewById(id);
      if (descriptionContainer == null) {
        break missingId;
      }

      id = R.id.etRequestNumber;
      TextInputEditText etRequestNumber = (TextInputEditText) rootView.findViewById(id);
      if (etRequestNumber == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = (LinearLayout) rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.shadow;
      // No cast is needed because the field is typed View, so any view class with this id is
      // accepted.
      View shadow = rootView.findViewById(id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.tilRequestNumber;
      TextInputLayout tilRequestNumber = (TextInputLayout) rootView.findViewById(id);
      if (tilRequestNumber == null) {
        break missingId;
      }

      id = R.id.tvRequestDateTitle;
      AppCompatTextView tvRequestDateTitle = (AppCompatTextView) rootView.findViewById(id);
      if (tvRequestDateTitle == null) {
        break missingId;
      }

      id = R.id.tvRequestDateValue;
      AppCompatTextView tvRequestDateValue = (AppCompatTextView) rootView.findViewById(id);
      if (tvRequestDateValue == null) {
        break missingId;
      }

      id = R.id.tvRequestTypesTitle;
      AppCompatTextView tvRequestTypesTitle = (AppCompatTextView) rootView.findViewById(id);
      if (tvRequestTypesTitle == null) {
        break missingId;
      }

      id = R.id.tvRequestTypesValues;
      AppCompatTextView tvRequestTypesValues = (AppCompatTextView) rootView.findViewById(id);
      if (tvRequestTypesValues == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = (AppCompatTextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ScrollView fails here only after all
      // thirteen children were found.
      return new FragmentDebtsSearchBinding((ScrollView) rootView, btnSearch, btnShowDetailsPopup,
          cRequestTypes, descriptionContainer, etRequestNumber, linearLayout, shadow,
          tilRequestNumber, tvRequestDateTitle, tvRequestDateValue, tvRequestTypesTitle,
          tvRequestTypesValues, tvTitle);
    }
    // Example: if btnSearch through linearLayout are all found but shadow is not, id still holds
    // R.id.shadow and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
