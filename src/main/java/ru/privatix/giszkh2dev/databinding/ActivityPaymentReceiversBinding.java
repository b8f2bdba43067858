/*
 * Binds the activity_payment_receivers layout, whose root is a ConstraintLayout, to an object with
 * its header, two receiver lists inside a wrapper, a search field with its wrapper and status
 * text, a tab view and a toolbar. inflate creates the tree and passes the root to bind, and bind
 * can also be used on an existing tree. bind checks each ID in order. It returns an instance only
 * when every view is present and otherwise throws with the first missing ID's name.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppTabView;

public final class ActivityPaymentReceiversBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView header;

  public final FrameLayout listsWrapper;

  public final RecyclerView myReceiversList;

  public final RecyclerView otherReceiversList;

  /**
   * An androidx.appcompat SearchView, not the framework android.widget.SearchView, so the layout
   * must use the appcompat class for this ID.
   */
  public final SearchView searchPaymentReceiver;

  public final FrameLayout searchPaymentReceiverWrapper;

  public final TextView searchStatus;

  public final AppTabView tabView;

  public final Toolbar toolbar;

  private ActivityPaymentReceiversBinding(ConstraintLayout rootView, TextView header,
      FrameLayout listsWrapper, RecyclerView myReceiversList, RecyclerView otherReceiversList,
      SearchView searchPaymentReceiver, FrameLayout searchPaymentReceiverWrapper,
      TextView searchStatus, AppTabView tabView, Toolbar toolbar) {
    this.rootView = rootView;
    this.header = header;
    this.listsWrapper = listsWrapper;
    this.myReceiversList = myReceiversList;
    this.otherReceiversList = otherReceiversList;
    this.searchPaymentReceiver = searchPaymentReceiver;
    this.searchPaymentReceiverWrapper = searchPaymentReceiverWrapper;
    this.searchStatus = searchStatus;
    this.tabView = tabView;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityPaymentReceiversBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPaymentReceiversBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. false keeps the return value as the
    // inflated root, and the root is attached afterwards when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_payment_receivers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPaymentReceiversBinding bind(View rootView) {
    int id;
    // Lookups run from header to toolbar. When several views are absent, the exception reports
    // only the first one in this order, because the block is left right away.
    missingId: {
      id = R.id.header;
      TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.listsWrapper;
      FrameLayout listsWrapper = rootView.findViewById(id);
      if (listsWrapper == null) {
        break missingId;
      }

      id = R.id.myReceiversList;
      RecyclerView myReceiversList = rootView.findViewById(id);
      if (myReceiversList == null) {
        break missingId;
      }

      id = R.id.otherReceiversList;
      RecyclerView otherReceiversList = rootView.findViewById(id);
      if (otherReceiversList == null) {
        break missingId;
      }

      id = R.id.searchPaymentReceiver;
      // The assignment casts the found view to the appcompat SearchView type. A framework
      // SearchView with this ID would throw ClassCastException here.
      SearchView searchPaymentReceiver = rootView.findViewById(id);
      if (searchPaymentReceiver == null) {
        break missingId;
      }

      id = R.id.searchPaymentReceiverWrapper;
      FrameLayout searchPaymentReceiverWrapper = rootView.findViewById(id);
      if (searchPaymentReceiverWrapper == null) {
        break missingId;
      }

      id = R.id.searchStatus;
      TextView searchStatus = rootView.findViewById(id);
      if (searchStatus == null) {
        break missingId;
      }

      id = R.id.tabView;
      // AppTabView is a custom view type, so the view with ID tabView must be an instance of it
      // for the cast to succeed.
      AppTabView tabView = rootView.findViewById(id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityPaymentReceiversBinding((ConstraintLayout) rootView, header, listsWrapper,
          myReceiversList, otherReceiversList, searchPaymentReceiver,
          searchPaymentReceiverWrapper, searchStatus, tabView, toolbar);
    }
    // id still holds the ID of the view that failed, and getResourceName gives its
    // package:type/entry form for the message. A missing tabView, for example, gives a name ending
    // in id/tabView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
