/*
 * Binds the support screen layout, a FrameLayout root holding a progress bar and a WebView. It
 * follows the same inflate-then-bind flow, and a missing view throws a NullPointerException naming
 * its resource.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

/**
 * Both view fields are final and set once by the private constructor, which only bind calls after
 * both lookups return non-null.
 */
public final class ActivityContactSupportBinding implements ViewBinding {
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final WebView webView;

    private ActivityContactSupportBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar, @NonNull WebView webView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityContactSupportBinding bind(@NonNull View view) {
        // i is updated before each lookup, so when the nested checks fall through, the throw names
        // the first view that was not found. If progress is missing, the web_view lookup never
        // runs.
        int i = R.id.progress;
        ProgressBar progress = view.findViewById(R.id.progress);
        if (progress != null) {
            i = R.id.web_view;
            WebView webView = view.findViewById(R.id.web_view);
            if (webView != null) {
                // Casts the root to FrameLayout, so a layout with a different root class fails
                // here with a ClassCastException.
                return new ActivityContactSupportBinding((FrameLayout) view, progress, webView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ActivityContactSupportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityContactSupportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the layout root, not the parent, is returned. A non-null
        // parent is required when attachToParent is true.
        View inflate = inflater.inflate(R.layout.activity_contact_support, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }
}
