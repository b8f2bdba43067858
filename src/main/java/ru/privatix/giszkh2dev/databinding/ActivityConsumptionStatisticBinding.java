/*
 * Connects the consumption statistics screen layout to typed, final view references so callers
 * never call findViewById themselves. The two inflate overloads build the tree from
 * R.layout.activity_consumption_statistic without attaching it, optionally add it to a parent, and
 * hand the root to bind. bind looks up every required view by ID, wraps each of the four cell
 * views in its own ViewConsumptionStatisticsCellBinding, and passes everything to the private
 * constructor. If any ID is absent, bind throws a NullPointerException naming that resource, so a
 * returned binding has every field set.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.gridlayout.widget.GridLayout;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.misc.AppLineChart;
import ru.privatix.giszkh2dev.views.AddressesLabel;
import ru.privatix.giszkh2dev.views.AppTextView;

/**
 * Every field is final and assigned once in the constructor, so a binding is a fixed snapshot of
 * one inflated tree. Inflating again yields a new instance whose references do not point into the
 * old tree.
 */
public final class ActivityConsumptionStatisticBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as ConstraintLayout because bind casts
   * the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AddressesLabel addressPager;

  @NonNull
  public final TextView alertText;

  @NonNull
  public final FrameLayout alertView;

  @NonNull
  public final LinearLayout alertViewRoot;

  @NonNull
  public final AppCompatImageButton btnNextResource;

  @NonNull
  public final AppCompatImageButton btnPreviousResource;

  /**
   * The four cells are held as nested bindings rather than raw views, so a cell's children are
   * reached through fields such as cell1 instead of fresh lookups.
   */
  @NonNull
  public final ViewConsumptionStatisticsCellBinding cell1;

  @NonNull
  public final ViewConsumptionStatisticsCellBinding cell2;

  @NonNull
  public final ViewConsumptionStatisticsCellBinding cell3;

  @NonNull
  public final ViewConsumptionStatisticsCellBinding cell4;

  @NonNull
  public final AppLineChart chart;

  @NonNull
  public final LinearLayout consumptions;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final GridLayout infoGrid;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final TextView infoTitleText;

  @NonNull
  public final TextView infoUnitText;

  @NonNull
  public final AppTextView infoValueText;

  @NonNull
  public final ImageButton nextYearBtn;

  @NonNull
  public final LinearLayout noDataForView;

  @NonNull
  public final ImageButton prevYearBtn;

  @NonNull
  public final TextView resourceCounterView;

  @NonNull
  public final TextView resourceNameView;

  @NonNull
  public final LinearLayout resourcesSwitcherLayout;

  @NonNull
  public final View resourcesSwitcherShadow;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout yearGroup;

  @NonNull
  public final TextView yearText;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * lookup has returned non-null.
   */
  private ActivityConsumptionStatisticBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddressesLabel addressPager, @NonNull TextView alertText,
      @NonNull FrameLayout alertView, @NonNull LinearLayout alertViewRoot,
      @NonNull AppCompatImageButton btnNextResource,
      @NonNull AppCompatImageButton btnPreviousResource,
      @NonNull ViewConsumptionStatisticsCellBinding cell1,
      @NonNull ViewConsumptionStatisticsCellBinding cell2,
      @NonNull ViewConsumptionStatisticsCellBinding cell3,
      @NonNull ViewConsumptionStatisticsCellBinding cell4, @NonNull AppLineChart chart,
      @NonNull LinearLayout consumptions, @NonNull ScrollView contentScrollView,
      @NonNull GridLayout infoGrid, @NonNull TextView infoTitle, @NonNull TextView infoTitleText,
      @NonNull TextView infoUnitText, @NonNull AppTextView infoValueText,
      @NonNull ImageButton nextYearBtn, @NonNull LinearLayout noDataForView,
      @NonNull ImageButton prevYearBtn, @NonNull TextView resourceCounterView,
      @NonNull TextView resourceNameView, @NonNull LinearLayout resourcesSwitcherLayout,
      @NonNull View resourcesSwitcherShadow, @NonNull Toolbar toolbar,
      @NonNull LinearLayout yearGroup, @NonNull TextView yearText) {
    this.rootView = rootView;
    this.addressPager = addressPager;
    this.alertText = alertText;
    this.alertView = alertView;
    this.alertViewRoot = alertViewRoot;
    this.btnNextResource = btnNextResource;
    this.btnPreviousResource = btnPreviousResource;
    this.cell1 = cell1;
    this.cell2 = cell2;
    this.cell3 = cell3;
    this.cell4 = cell4;
    this.chart = chart;
    this.consumptions = consumptions;
    this.contentScrollView = contentScrollView;
    this.infoGrid = infoGrid;
    this.infoTitle = infoTitle;
    this.infoTitleText = infoTitleText;
    this.infoUnitText = infoUnitText;
    this.infoValueText = infoValueText;
    this.nextYearBtn = nextYearBtn;
    this.noDataForView = noDataForView;
    this.prevYearBtn = prevYearBtn;
    this.resourceCounterView = resourceCounterView;
    this.resourceNameView = resourceNameView;
    this.resourcesSwitcherLayout = resourcesSwitcherLayout;
    this.resourcesSwitcherShadow = resourcesSwitcherShadow;
    this.toolbar = toolbar;
    this.yearGroup = yearGroup;
    this.yearText = yearText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConsumptionStatisticBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the caller must attach the root itself, for example by
    // handing getRoot() to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConsumptionStatisticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root instead of the
    // parent. A non-null parent is still used to create the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_consumption_statistic, parent, false);
    // Requires a non-null parent when attachToParent is true, because the addView call
    // dereferences it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConsumptionStatisticBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break the error message names exactly the
    // view that failed.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the return and falls
    // through to the throw. Only the first missing view is reported. If both alertText and chart
    // are absent, the message names alertText, because it is checked earlier.
    missingId: {
      id = R.id.addressPager;
      // findViewById searches rootView and all its descendants and returns null when nothing
      // matches. A match of a different class fails with a ClassCastException at this assignment,
      // not with the missing-ID error.
      AddressesLabel addressPager = rootView.findViewById(id);
      if (addressPager == null) {
        break missingId;
      }

      id = R.id.alertText;
      TextView alertText = rootView.findViewById(id);
      if (alertText == null) {
        break missingId;
      }

      id = R.id.alertView;
      FrameLayout alertView = rootView.findViewById(id);
      if (alertView == null) {
        break missingId;
      }

      id = R.id.alertViewRoot;
      LinearLayout alertViewRoot = rootView.findViewById(id);
      if (alertViewRoot == null) {
        break missingId;
      }

      id = R.id.btn_next_resource;
      AppCompatImageButton btnNextResource = rootView.findViewById(id);
      if (btnNextResource == null) {
        break missingId;
      }

      id = R.id.btn_previous_resource;
      AppCompatImageButton btnPreviousResource = rootView.findViewById(id);
      if (btnPreviousResource == null) {
        break missingId;
      }

      id = R.id.cell_1;
      View cell1 = rootView.findViewById(id);
      if (cell1 == null) {
        break missingId;
      }
      // The nested binding receives the found cell view as its own root, so its lookups are scoped
      // to that cell's subtree, not the whole screen.
      ViewConsumptionStatisticsCellBinding binding_cell1 = ViewConsumptionStatisticsCellBinding.bind(cell1);

      id = R.id.cell_2;
      View cell2 = rootView.findViewById(id);
      if (cell2 == null) {
        break missingId;
      }
      ViewConsumptionStatisticsCellBinding binding_cell2 = ViewConsumptionStatisticsCellBinding.bind(cell2);

      id = R.id.cell_3;
      View cell3 = rootView.findViewById(id);
      if (cell3 == null) {
        break missingId;
      }
      ViewConsumptionStatisticsCellBinding binding_cell3 = ViewConsumptionStatisticsCellBinding.bind(cell3);

      id = R.id.cell_4;
      View cell4 = rootView.findViewById(id);
      if (cell4 == null) {
        break missingId;
      }
      ViewConsumptionStatisticsCellBinding binding_cell4 = ViewConsumptionStatisticsCellBinding.bind(cell4);

      id = R.id.chart;
      AppLineChart chart = rootView.findViewById(id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.consumptions;
      LinearLayout consumptions = rootView.findViewById(id);
      if (consumptions == null) {
        break missingId;
      }

      id = R.id.contentScrollView;
      ScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.info_grid;
      GridLayout infoGrid = rootView.findViewById(id);
      if (infoGrid == null) {
        break missingId;
      }

      id = R.id.info_title;
      TextView infoTitle = rootView.findViewById(id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.info_title_text;
      TextView infoTitleText = rootView.findViewById(id);
      if (infoTitleText == null) {
        break missingId;
      }

      id = R.id.info_unit_text;
      TextView infoUnitText = rootView.findViewById(id);
      if (infoUnitText == null) {
        break missingId;
      }

      id = R.id.info_value_text;
      AppTextView infoValueText = rootView.findViewById(id);
      if (infoValueText == null) {
        break missingId;
      }

      id = R.id.next_year_btn;
      ImageButton nextYearBtn = rootView.findViewById(id);
      if (nextYearBtn == null) {
        break missingId;
      }

      id = R.id.noDataForView;
      LinearLayout noDataForView = rootView.findViewById(id);
      if (noDataForView == null) {
        break missingId;
      }

      id = R.id.prev_year_btn;
      ImageButton prevYearBtn = rootView.findViewById(id);
      if (prevYearBtn == null) {
        break missingId;
      }

      id = R.id.resource_counter_view;
      TextView resourceCounterView = rootView.findViewById(id);
      if (resourceCounterView == null) {
        break missingId;
      }

      id = R.id.resource_name_view;
      TextView resourceNameView = rootView.findViewById(id);
      if (resourceNameView == null) {
        break missingId;
      }

      id = R.id.resources_switcher_layout;
      LinearLayout resourcesSwitcherLayout = rootView.findViewById(id);
      if (resourcesSwitcherLayout == null) {
        break missingId;
      }

      id = R.id.resources_switcher_shadow;
      View resourcesSwitcherShadow = rootView.findViewById(id);
      if (resourcesSwitcherShadow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.year_group;
      LinearLayout yearGroup = rootView.findViewById(id);
      if (yearGroup == null) {
        break missingId;
      }

      id = R.id.year_text;
      TextView yearText = rootView.findViewById(id);
      if (yearText == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded. A layout whose root is not a
      // ConstraintLayout therefore fails here with a ClassCastException.
      return new ActivityConsumptionStatisticBinding((ConstraintLayout) rootView, addressPager,
          alertText, alertView, alertViewRoot, btnNextResource, btnPreviousResource, binding_cell1,
          binding_cell2, binding_cell3, binding_cell4, chart, consumptions, contentScrollView,
          infoGrid, infoTitle, infoTitleText, infoUnitText, infoValueText, nextYearBtn,
          noDataForView, prevYearBtn, resourceCounterView, resourceNameView, resourcesSwitcherLayout,
          resourcesSwitcherShadow, toolbar, yearGroup, yearText);
    }
    // getResourceName turns the numeric ID into its readable package:type/entry form, so the
    // message shows the layout name of the missing view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
