/*
 * Binds the charges-statistics layout, whose root is a ConstraintLayout, to twenty-three typed
 * references. These are plain widgets, such as the bar chart, radio buttons and navigation
 * buttons, plus nested bindings for the alert view and six statistics cells. bind looks up each id
 * in the order declared, turning included layouts into their own bindings as soon as they are
 * found. It constructs the instance only once all lookups succeed. A missing id stops the walk and
 * raises a NullPointerException naming it, so later views are not looked up. Both inflate
 * overloads inflate the layout and then delegate to bind.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.BarChart;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AddressesLabel;

public final class ActivityChargesStatisticBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AddressesLabel, so the view under this id must be that class or a subclass for the
   * cast in bind to succeed.
   */
  @NonNull
  public final AddressesLabel addressPager;

  @NonNull
  public final TextView agencyCounter;

  @NonNull
  public final LinearLayout agencyNameSwitcherLayout;

  @NonNull
  public final TextView agencyNameView;

  /**
   * Nested binding rather than a view; the included layout's own children are reached through it.
   */
  @NonNull
  public final ViewAlertBinding alertView;

  @NonNull
  public final AppCompatImageButton btnNext;

  @NonNull
  public final AppCompatImageButton btnPrevious;

  /**
   * cell1 to cell6 each wrap a separate included view bound by ViewChargesStatisticsCellBinding.
   * Each cell's bind searches only that cell's subtree, so the six cells can share the inner ids
   * of their common binding type.
   */
  @NonNull
  public final ViewChargesStatisticsCellBinding cell1;

  @NonNull
  public final ViewChargesStatisticsCellBinding cell2;

  @NonNull
  public final ViewChargesStatisticsCellBinding cell3;

  @NonNull
  public final ViewChargesStatisticsCellBinding cell4;

  @NonNull
  public final ViewChargesStatisticsCellBinding cell5;

  @NonNull
  public final ViewChargesStatisticsCellBinding cell6;

  @NonNull
  public final TextView chargedAmount;

  @NonNull
  public final LinearLayout chargedAmountContainer;

  /**
   * BarChart from the imported charting library; the cast in bind requires the view under this id
   * to be a BarChart.
   */
  @NonNull
  public final BarChart chart;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final LinearLayout infoGrid;

  @NonNull
  public final RadioGroup periodGroup;

  @NonNull
  public final RadioButton rbMonthMode;

  @NonNull
  public final RadioButton rbYearMode;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Kept as a plain View; callers needing more than View methods must cast it.
   */
  @NonNull
  public final View view2;

  private ActivityChargesStatisticBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddressesLabel addressPager, @NonNull TextView agencyCounter,
      @NonNull LinearLayout agencyNameSwitcherLayout, @NonNull TextView agencyNameView,
      @NonNull ViewAlertBinding alertView, @NonNull AppCompatImageButton btnNext,
      @NonNull AppCompatImageButton btnPrevious, @NonNull ViewChargesStatisticsCellBinding cell1,
      @NonNull ViewChargesStatisticsCellBinding cell2,
      @NonNull ViewChargesStatisticsCellBinding cell3,
      @NonNull ViewChargesStatisticsCellBinding cell4,
      @NonNull ViewChargesStatisticsCellBinding cell5,
      @NonNull ViewChargesStatisticsCellBinding cell6, @NonNull TextView chargedAmount,
      @NonNull LinearLayout chargedAmountContainer, @NonNull BarChart chart,
      @NonNull ScrollView contentScrollView, @NonNull LinearLayout infoGrid,
      @NonNull RadioGroup periodGroup, @NonNull RadioButton rbMonthMode,
      @NonNull RadioButton rbYearMode, @NonNull Toolbar toolbar, @NonNull View view2) {
    this.rootView = rootView;
    this.addressPager = addressPager;
    this.agencyCounter = agencyCounter;
    this.agencyNameSwitcherLayout = agencyNameSwitcherLayout;
    this.agencyNameView = agencyNameView;
    this.alertView = alertView;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.cell1 = cell1;
    this.cell2 = cell2;
    this.cell3 = cell3;
    this.cell4 = cell4;
    this.cell5 = cell5;
    this.cell6 = cell6;
    this.chargedAmount = chargedAmount;
    this.chargedAmountContainer = chargedAmountContainer;
    this.chart = chart;
    this.contentScrollView = contentScrollView;
    this.infoGrid = infoGrid;
    this.periodGroup = periodGroup;
    this.rbMonthMode = rbMonthMode;
    this.rbYearMode = rbYearMode;
    this.toolbar = toolbar;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChargesStatisticBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the caller must attach getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChargesStatisticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, which makes inflate return the layout root for
    // bind. A true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_charges_statistic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargesStatisticBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Twenty-three lookups run inside this labelled block, and the first null breaks to the throw
    // with id left at that lookup. For example, if cell3 were missing, cell1 and cell2 would
    // already be bound, id would hold R.id.cell3, and the exception would name it.
    missingId: {
      id = R.id.addressPager;
      AddressesLabel addressPager = (AddressesLabel) rootView.findViewById(id);
      if (addressPager == null) {
        break missingId;
      }

      id = R.id.agencyCounter;
      TextView agencyCounter = (TextView) rootView.findViewById(id);
      if (agencyCounter == null) {
        break missingId;
      }

      id = R.id.agencyNameSwitcherLayout;
      LinearLayout agencyNameSwitcherLayout = (LinearLayout) rootView.findViewById(id);
      if (agencyNameSwitcherLayout == null) {
        break missingId;
      }

      id = R.id.agencyNameView;
      TextView agencyNameView = (TextView) rootView.findViewById(id);
      if (agencyNameView == null) {
        break missingId;
      }

      id = R.id.alertView;
      // Found as a plain View and then bound, so a failure in ViewAlertBinding.bind propagates
      // before btnNext and later ids are checked.
      View alertView = rootView.findViewById(id);
      if (alertView == null) {
        break missingId;
      }
      ViewAlertBinding binding_alertView = ViewAlertBinding.bind(alertView);

      id = R.id.btnNext;
      AppCompatImageButton btnNext = (AppCompatImageButton) rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      AppCompatImageButton btnPrevious = (AppCompatImageButton) rootView.findViewById(id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.cell1;
      // Each cell is located in the whole tree by its own id and then handed to the cell binding,
      // which does the typed lookups inside it.
      View cell1 = rootView.findViewById(id);
      if (cell1 == null) {
        break missingId;
      }
      ViewChargesStatisticsCellBinding binding_cell1 = ViewChargesStatisticsCellBinding.bind(cell1);

      id = R.id.cell2;
      View cell2 = rootView.findViewById(id);
      if (cell2 == null) {
        break missingId;
      }
      ViewChargesStatisticsCellBinding binding_cell2 = ViewChargesStatisticsCellBinding.bind(cell2);

      id = R.id.cell3;
      View cell3 = rootView.findViewById(id);
      if (cell3 == null) {
        break missingId;
      }
      ViewChargesStatisticsCellBinding binding_cell3 = ViewChargesStatisticsCellBinding.bind(cell3);

      id = R.id.cell4;
      View cell4 = rootView.findViewById(id);
      if (cell4 == null) {
        break missingId;
      }
      ViewChargesStatisticsCellBinding binding_cell4 = ViewChargesStatisticsCellBinding.bind(cell4);

      id = R.id.cell5;
      View cell5 = rootView.findViewById(id);
      if (cell5 == null) {
        break missingId;
      }
      ViewChargesStatisticsCellBinding binding_cell5 = ViewChargesStatisticsCellBinding.bind(cell5);

      id = R.id.cell6;
      View cell6 = rootView.findViewById(id);
      if (cell6 == null) {
        break missingId;
      }
      ViewChargesStatisticsCellBinding binding_cell6 = ViewChargesStatisticsCellBinding.bind(cell6);

      id = R.id.chargedAmount;
      TextView chargedAmount = (TextView) rootView.findViewById(id);
      if (chargedAmount == null) {
        break missingId;
      }

      id = R.id.chargedAmountContainer;
      LinearLayout chargedAmountContainer = (LinearLayout) rootView.findViewById(id);
      if (chargedAmountContainer == null) {
        break missingId;
      }

      id = R.id.chart;
      BarChart chart = (BarChart) rootView.findViewById(id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.contentScrollView;
      ScrollView contentScrollView = (ScrollView) rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      // The resource id is info_grid while the field is infoGrid; the id's underscore becomes
      // camel case in the field name.
      id = R.id.info_grid;
      LinearLayout infoGrid = (LinearLayout) rootView.findViewById(id);
      if (infoGrid == null) {
        break missingId;
      }

      id = R.id.periodGroup;
      RadioGroup periodGroup = (RadioGroup) rootView.findViewById(id);
      if (periodGroup == null) {
        break missingId;
      }

      id = R.id.rbMonthMode;
      RadioButton rbMonthMode = (RadioButton) rootView.findViewById(id);
      if (rbMonthMode == null) {
        break missingId;
      }

      id = R.id.rbYearMode;
      RadioButton rbYearMode = (RadioButton) rootView.findViewById(id);
      if (rbYearMode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type fails with
      // ClassCastException after all lookups have passed.
      return new ActivityChargesStatisticBinding((ConstraintLayout) rootView, addressPager,
          agencyCounter, agencyNameSwitcherLayout, agencyNameView, binding_alertView, btnNext,
          btnPrevious, binding_cell1, binding_cell2, binding_cell3, binding_cell4, binding_cell5,
          binding_cell6, chargedAmount, chargedAmountContainer, chart, contentScrollView, infoGrid,
          periodGroup, rbMonthMode, rbYearMode, toolbar, view2);
    }
    // Only reached through a break; getResourceName gives the full resource name of the failing id
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
