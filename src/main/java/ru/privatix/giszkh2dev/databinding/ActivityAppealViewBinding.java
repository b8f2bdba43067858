/*
 * Binds the activity_appeal_view layout to 22 typed references under a ConstraintLayout root,
 * among them an actions list, assessment and comment text, rating controls, topic views and a
 * toolbar. The inflate overloads build the view tree and always finish in bind, which checks each
 * required ID in a fixed order and stops at the first one that is absent. One child, alertView, is
 * exposed through its own ViewAlertBinding rather than as a plain View. The constructor is
 * private, so instances exist only through bind.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppTextView;

public final class ActivityAppealViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView actionsList;

  /**
   * Holds the nested binding that bind builds from the view with ID alertView, rather than that
   * view itself.
   */
  public final ViewAlertBinding alertView;

  public final TextView appealReceivers;

  public final ImageView assessmentIcon;

  public final ImageView assessmentInfoIcon;

  public final TextView assessmentText;

  public final TextView assessmentTitle;

  public final Button btnRate;

  public final ImageView btnTopic;

  public final TextView commentText;

  public final TextView commentTitle;

  public final ConstraintLayout container;

  public final View divider;

  /**
   * Typed as the app's AppTextView, so the view at R.id.header must be that class or a subclass,
   * or bind fails with a ClassCastException.
   */
  public final AppTextView header;

  public final View indicator;

  public final View rateDivider;

  public final LinearLayout rateLayout;

  public final ConstraintLayout rateView;

  public final View shadow;

  public final Toolbar toolbar;

  public final TextView topicText;

  public final TextView topicTitle;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field of an instance
   * built here is null.
   */
  private ActivityAppealViewBinding(ConstraintLayout rootView,
      RecyclerView actionsList, ViewAlertBinding alertView,
      TextView appealReceivers, ImageView assessmentIcon,
      ImageView assessmentInfoIcon, TextView assessmentText,
      TextView assessmentTitle, Button btnRate, ImageView btnTopic,
      TextView commentText, TextView commentTitle,
      ConstraintLayout container, View divider, AppTextView header,
      View indicator, View rateDivider, LinearLayout rateLayout,
      ConstraintLayout rateView, View shadow, Toolbar toolbar,
      TextView topicText, TextView topicTitle) {
    this.rootView = rootView;
    this.actionsList = actionsList;
    this.alertView = alertView;
    this.appealReceivers = appealReceivers;
    this.assessmentIcon = assessmentIcon;
    this.assessmentInfoIcon = assessmentInfoIcon;
    this.assessmentText = assessmentText;
    this.assessmentTitle = assessmentTitle;
    this.btnRate = btnRate;
    this.btnTopic = btnTopic;
    this.commentText = commentText;
    this.commentTitle = commentTitle;
    this.container = container;
    this.divider = divider;
    this.header = header;
    this.indicator = indicator;
    this.rateDivider = rateDivider;
    this.rateLayout = rateLayout;
    this.rateView = rateView;
    this.shadow = shadow;
    this.toolbar = toolbar;
    this.topicText = topicText;
    this.topicTitle = topicTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityAppealViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAppealViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the inflater only borrows parent for layout params.
    // Attaching, when requested, is done by addView just below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_appeal_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs up to 22 findViewById searches, and the first null result ends the search. If header and
   * shadow were both missing, only header would be reported, because it is checked earlier.
   */
  public static ActivityAppealViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.actionsList;
      RecyclerView actionsList = (RecyclerView) rootView.findViewById(id);
      if (actionsList == null) {
        break missingId;
      }

      id = R.id.alertView;
      // Looked up as a plain View because it is passed to ViewAlertBinding.bind instead of being
      // stored directly.
      View alertView = rootView.findViewById(id);
      if (alertView == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it always receives a non-null view. Any
      // exception it throws propagates out of this method before the remaining IDs are checked.
      ViewAlertBinding binding_alertView = ViewAlertBinding.bind(alertView);

      id = R.id.appealReceivers;
      TextView appealReceivers = (TextView) rootView.findViewById(id);
      if (appealReceivers == null) {
        break missingId;
      }

      id = R.id.assessmentIcon;
      ImageView assessmentIcon = (ImageView) rootView.findViewById(id);
      if (assessmentIcon == null) {
        break missingId;
      }

      id = R.id.assessmentInfoIcon;
      ImageView assessmentInfoIcon = (ImageView) rootView.findViewById(id);
      if (assessmentInfoIcon == null) {
        break missingId;
      }

      id = R.id.assessmentText;
      TextView assessmentText = (TextView) rootView.findViewById(id);
      if (assessmentText == null) {
        break missingId;
      }

      id = R.id.assessmentTitle;
      TextView assessmentTitle = (TextView) rootView.findViewById(id);
      if (assessmentTitle == null) {
        break missingId;
      }

      id = R.id.btnRate;
      Button btnRate = (Button) rootView.findViewById(id);
      if (btnRate == null) {
        break missingId;
      }

      id = R.id.btnTopic;
      ImageView btnTopic = (ImageView) rootView.findViewById(id);
      if (btnTopic == null) {
        break missingId;
      }

      id = R.id.commentText;
      TextView commentText = (TextView) rootView.findViewById(id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.commentTitle;
      TextView commentTitle = (TextView) rootView.findViewById(id);
      if (commentTitle == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = (ConstraintLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.header;
      // When a view with this ID exists but has a different type, this cast throws a
      // ClassCastException, not the NullPointerException below.
      AppTextView header = (AppTextView) rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.indicator;
      View indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.rateDivider;
      View rateDivider = rootView.findViewById(id);
      if (rateDivider == null) {
        break missingId;
      }

      id = R.id.rateLayout;
      LinearLayout rateLayout = (LinearLayout) rootView.findViewById(id);
      if (rateLayout == null) {
        break missingId;
      }

      id = R.id.rateView;
      ConstraintLayout rateView = (ConstraintLayout) rootView.findViewById(id);
      if (rateView == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = rootView.findViewById(id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topicText;
      TextView topicText = (TextView) rootView.findViewById(id);
      if (topicText == null) {
        break missingId;
      }

      id = R.id.topicTitle;
      TextView topicTitle = (TextView) rootView.findViewById(id);
      if (topicTitle == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly. Many neighbouring
      // parameters share a type, such as the TextViews and Views, so a swap would still compile
      // but bind the wrong view to a field.
      return new ActivityAppealViewBinding((ConstraintLayout) rootView, actionsList,
          binding_alertView, appealReceivers, assessmentIcon, assessmentInfoIcon, assessmentText,
          assessmentTitle, btnRate, btnTopic, commentText, commentTitle, container, divider, header,
          indicator, rateDivider, rateLayout, rateView, shadow, toolbar, topicText, topicTitle);
    }
    // getResourceName turns the integer ID back into a readable name of the form package:id/entry
    // for the message, using the resources of the view being bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
