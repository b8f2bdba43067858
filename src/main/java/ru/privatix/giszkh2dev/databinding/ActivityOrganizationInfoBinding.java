/*
 * Binds the activity_organization_info layout, with a LinearLayout root, to final fields. These
 * include two ScrollViews, a tab view, many organization and account text views, an alert and a
 * payment-documents panel. inflate builds the layout and forwards to bind, which looks up
 * twenty-four IDs in a fixed order and wraps two of the found views in their own binding classes.
 * The first ID that resolves to null stops the process with NullPointerException naming it.
 * Otherwise the private constructor receives every reference at once, so all fields are set
 * together and never reassigned.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppTabView;

public final class ActivityOrganizationInfoBinding implements ViewBinding {
  /**
   * Typed as LinearLayout; bind casts the supplied root to it, so this layout's root must be a
   * LinearLayout.
   */
  private final LinearLayout rootView;

  public final ScrollView aboutView;

  public final ScrollView accountView;

  public final LinearLayout addressesLayout;

  /**
   * Binding wrapped around the child under R.id.alertView.
   */
  public final ViewAlertBinding alertBinding;

  /**
   * Taken from R.id.btnDial, an ID that differs from the field name.
   */
  public final ImageButton dialButton;

  public final TextView communalServicesIdText;

  public final TextView heatedAreaText;

  public final TextView heatedAreaTitle;

  public final TextView livingAreaText;

  public final TextView livingAreaTitle;

  public final TextView orgAddressText;

  public final TextView orgAuthorityText;

  public final TextView orgNameText;

  public final TextView orgPhoneText;

  public final TextView orgSiteText;

  public final TextView payerText;

  public final TextView personalAccountText;

  /**
   * Despite the name, this holds a ViewOrganizationInfoPdsBinding built from the view under
   * R.id.showPaymentDocumentsButton.
   */
  public final ViewOrganizationInfoPdsBinding paymentDocumentsView;

  public final TextView residentsCountText;

  public final TextView residentsCountTitle;

  public final AppTabView tabView;

  public final Toolbar toolbar;

  public final TextView totalAreaText;

  public final TextView unifiedPersonalAccountText;

  /**
   * Twenty-five arguments are assigned by position. Many share the TextView type, so swapping two
   * in a call would still compile and bind the wrong views. The call in bind must follow this
   * order exactly.
   */
  private ActivityOrganizationInfoBinding(LinearLayout rootView, ScrollView aboutView,
      ScrollView accountView, LinearLayout addressesLayout, ViewAlertBinding alertBinding,
      ImageButton dialButton, TextView communalServicesIdText, TextView heatedAreaText,
      TextView heatedAreaTitle, TextView livingAreaText, TextView livingAreaTitle,
      TextView orgAddressText, TextView orgAuthorityText, TextView orgNameText,
      TextView orgPhoneText, TextView orgSiteText, TextView payerText,
      TextView personalAccountText, ViewOrganizationInfoPdsBinding paymentDocumentsView,
      TextView residentsCountText, TextView residentsCountTitle, AppTabView tabView, Toolbar toolbar,
      TextView totalAreaText, TextView unifiedPersonalAccountText) {
    this.rootView = rootView;
    this.aboutView = aboutView;
    this.accountView = accountView;
    this.addressesLayout = addressesLayout;
    this.alertBinding = alertBinding;
    this.dialButton = dialButton;
    this.communalServicesIdText = communalServicesIdText;
    this.heatedAreaText = heatedAreaText;
    this.heatedAreaTitle = heatedAreaTitle;
    this.livingAreaText = livingAreaText;
    this.livingAreaTitle = livingAreaTitle;
    this.orgAddressText = orgAddressText;
    this.orgAuthorityText = orgAuthorityText;
    this.orgNameText = orgNameText;
    this.orgPhoneText = orgPhoneText;
    this.orgSiteText = orgSiteText;
    this.payerText = payerText;
    this.personalAccountText = personalAccountText;
    this.paymentDocumentsView = paymentDocumentsView;
    this.residentsCountText = residentsCountText;
    this.residentsCountTitle = residentsCountTitle;
    this.tabView = tabView;
    this.toolbar = toolbar;
    this.totalAreaText = totalAreaText;
    this.unifiedPersonalAccountText = unifiedPersonalAccountText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrganizationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrganizationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters during inflation. Attaching, if requested, happens
    // through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_organization_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrganizationInfoBinding bind(@NonNull View rootView) {
    // Breaks out with `id` set to the first view that is missing.
    int id;
    // Every break targets this label, so leaving it means id names the absent view. The only
    // normal exit is the return at the block's end.
    missingId: {
      id = R.id.aboutView;
      ScrollView aboutView = rootView.findViewById(id);
      if (aboutView == null) {
        break missingId;
      }

      id = R.id.accountView;
      ScrollView accountView = rootView.findViewById(id);
      if (accountView == null) {
        break missingId;
      }

      id = R.id.addressesLayout;
      LinearLayout addressesLayout = rootView.findViewById(id);
      if (addressesLayout == null) {
        break missingId;
      }

      // Fetched as a plain View and wrapped by ViewAlertBinding.bind right after the null check;
      // the raw view is not kept.
      id = R.id.alertView;
      View alertView = rootView.findViewById(id);
      if (alertView == null) {
        break missingId;
      }
      ViewAlertBinding alertBinding = ViewAlertBinding.bind(alertView);

      id = R.id.btnDial;
      ImageButton dialButton = rootView.findViewById(id);
      if (dialButton == null) {
        break missingId;
      }

      id = R.id.communalServicesIdText;
      TextView communalServicesIdText = rootView.findViewById(id);
      if (communalServicesIdText == null) {
        break missingId;
      }

      id = R.id.heatedAreaText;
      TextView heatedAreaText = rootView.findViewById(id);
      if (heatedAreaText == null) {
        break missingId;
      }

      // Value and title views for heated area, living area and residents count are each bound and
      // checked separately, so the layout must provide both views of every pair.
      id = R.id.heatedAreaTitle;
      TextView heatedAreaTitle = rootView.findViewById(id);
      if (heatedAreaTitle == null) {
        break missingId;
      }

      id = R.id.livingAreaText;
      TextView livingAreaText = rootView.findViewById(id);
      if (livingAreaText == null) {
        break missingId;
      }

      id = R.id.livingAreaTitle;
      TextView livingAreaTitle = rootView.findViewById(id);
      if (livingAreaTitle == null) {
        break missingId;
      }

      id = R.id.orgAddressText;
      TextView orgAddressText = rootView.findViewById(id);
      if (orgAddressText == null) {
        break missingId;
      }

      id = R.id.orgAuthorityText;
      TextView orgAuthorityText = rootView.findViewById(id);
      if (orgAuthorityText == null) {
        break missingId;
      }

      id = R.id.orgNameText;
      TextView orgNameText = rootView.findViewById(id);
      if (orgNameText == null) {
        break missingId;
      }

      id = R.id.orgPhoneText;
      TextView orgPhoneText = rootView.findViewById(id);
      if (orgPhoneText == null) {
        break missingId;
      }

      id = R.id.orgSiteText;
      TextView orgSiteText = rootView.findViewById(id);
      if (orgSiteText == null) {
        break missingId;
      }

      id = R.id.payerText;
      TextView payerText = rootView.findViewById(id);
      if (payerText == null) {
        break missingId;
      }

      id = R.id.personalAccountText;
      TextView personalAccountText = rootView.findViewById(id);
      if (personalAccountText == null) {
        break missingId;
      }

      id = R.id.residentsCountText;
      TextView residentsCountText = rootView.findViewById(id);
      if (residentsCountText == null) {
        break missingId;
      }

      id = R.id.residentsCountTitle;
      TextView residentsCountTitle = rootView.findViewById(id);
      if (residentsCountTitle == null) {
        break missingId;
      }

      // The ID and the field name differ: the view under R.id.showPaymentDocumentsButton is
      // wrapped by ViewOrganizationInfoPdsBinding and stored as paymentDocumentsView.
      id = R.id.showPaymentDocumentsButton;
      View paymentDocumentsView = rootView.findViewById(id);
      if (paymentDocumentsView == null) {
        break missingId;
      }
      // The binding, not the found view, goes to the constructor. The local
      // paymentDocumentsBinding fills the paymentDocumentsView slot.
      ViewOrganizationInfoPdsBinding paymentDocumentsBinding = ViewOrganizationInfoPdsBinding.bind(paymentDocumentsView);

      id = R.id.tabView;
      AppTabView tabView = rootView.findViewById(id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalAreaText;
      TextView totalAreaText = rootView.findViewById(id);
      if (totalAreaText == null) {
        break missingId;
      }

      id = R.id.unifiedPersonalAccountText;
      TextView unifiedPersonalAccountText = rootView.findViewById(id);
      if (unifiedPersonalAccountText == null) {
        break missingId;
      }

      // All twenty-four lookups succeeded. The argument order departs from lookup order for
      // paymentDocumentsBinding, which is passed before residentsCountText although it was looked
      // up after residentsCountTitle.
      return new ActivityOrganizationInfoBinding((LinearLayout) rootView, aboutView, accountView,
          addressesLayout, alertBinding, dialButton, communalServicesIdText, heatedAreaText,
          heatedAreaTitle, livingAreaText, livingAreaTitle, orgAddressText, orgAuthorityText,
          orgNameText, orgPhoneText, orgSiteText, payerText, personalAccountText,
          paymentDocumentsBinding, residentsCountText, residentsCountTitle, tabView, toolbar,
          totalAreaText, unifiedPersonalAccountText);
    }
    // Example: if every view through orgSiteText resolves but R.id.payerText does not, id holds
    // R.id.payerText here and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so inflate and other callers need no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
