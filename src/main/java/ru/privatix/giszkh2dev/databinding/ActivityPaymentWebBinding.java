/*
 * Binds the activity_payment_web layout, a LinearLayout root holding a FrameLayout found under
 * progress_bar_layout, a Toolbar and a WebView, to typed fields. Both inflate methods end in bind,
 * which resolves every child by id before the binding is built, so a binding never exists with one
 * of its views missing.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ActivityPaymentWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout progressBarLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;

  private ActivityPaymentWebBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout progressBarLayout, @NonNull Toolbar toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.progressBarLayout = progressBarLayout;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when attachToParent is true the root is added in the next
    // step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_payment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentWebBinding bind(@NonNull View rootView) {
    int id;
    // Children are looked up in the order progress_bar_layout, toolbar, web_view, and the first
    // miss stops the search. For example, a layout without web_view passes the first two checks
    // and leaves id equal to R.id.web_view for the error message.
    missingId: {
      id = R.id.progress_bar_layout;
      FrameLayout progressBarLayout = rootView.findViewById(id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityPaymentWebBinding((LinearLayout) rootView, progressBarLayout, toolbar,
          webView);
    }
    // getResourceName gives the full name in package:type/entry form, so the message names the
    // exact view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
