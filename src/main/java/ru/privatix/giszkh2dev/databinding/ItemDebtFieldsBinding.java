/*
 * Binds item_debt_fields: a FrameLayout root with four AppCompatTextViews for address, date,
 * period and period title. The field names drop the tvDebt prefix of the layout IDs, for example
 * tvDebtPeriodTitle becomes periodTitle. bind looks up all four in order and throws, naming the
 * first ID that is absent.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemDebtFieldsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView address;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final AppCompatTextView period;

  @NonNull
  public final AppCompatTextView periodTitle;

  private ItemDebtFieldsBinding(@NonNull FrameLayout rootView, @NonNull AppCompatTextView address,
      @NonNull AppCompatTextView date, @NonNull AppCompatTextView period,
      @NonNull AppCompatTextView periodTitle) {
    this.rootView = rootView;
    this.address = address;
    this.date = date;
    this.period = period;
    this.periodTitle = periodTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDebtFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDebtFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the FrameLayout root itself reaches bind; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_debt_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDebtFieldsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first break, so if address is absent the message names tvDebtAddress
      // even when later views are missing too.
      id = R.id.tvDebtAddress;
      AppCompatTextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.tvDebtDate;
      AppCompatTextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.tvDebtPeriod;
      AppCompatTextView period = rootView.findViewById(id);
      if (period == null) {
        break missingId;
      }

      id = R.id.tvDebtPeriodTitle;
      AppCompatTextView periodTitle = rootView.findViewById(id);
      if (periodTitle == null) {
        break missingId;
      }

      // The root is cast last, so a wrong root type fails with ClassCastException only after all
      // four children were found.
      return new ItemDebtFieldsBinding((FrameLayout) rootView, address, date, period, periodTitle);
    }
    // A missing view surfaces as a NullPointerException carrying the resource name, never as a
    // null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
