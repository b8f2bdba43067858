/*
 * Holds nine child views of the item_verification layout under a LinearLayout root: three
 * LinearLayouts and six TextViews for titles and values. It can be used on its own through the
 * inflate overloads. It is also bound against included subtrees by ItemVerificationsBinding, which
 * passes the include's root to bind. bind checks all nine ids in a fixed order and throws a
 * NullPointerException on the first one missing. When it runs inside ItemVerificationsBinding,
 * that exception names this layout's id, not the outer one.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout t1Root;

  @NonNull
  public final LinearLayout t2Root;

  @NonNull
  public final LinearLayout t3Root;

  @NonNull
  public final TextView titleT1Text;

  @NonNull
  public final TextView titleT2Text;

  @NonNull
  public final TextView titleT3Text;

  @NonNull
  public final TextView valueT1Text;

  @NonNull
  public final TextView valueT2Text;

  @NonNull
  public final TextView valueT3Text;

  /**
   * The constructor is private, so every instance comes from bind after all nine lookups have
   * succeeded.
   */
  private ItemVerificationBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout t1Root,
      @NonNull LinearLayout t2Root, @NonNull LinearLayout t3Root, @NonNull TextView titleT1Text,
      @NonNull TextView titleT2Text, @NonNull TextView titleT3Text, @NonNull TextView valueT1Text,
      @NonNull TextView valueT2Text, @NonNull TextView valueT3Text) {
    this.rootView = rootView;
    this.t1Root = t1Root;
    this.t2Root = t2Root;
    this.t3Root = t3Root;
    this.titleT1Text = titleT1Text;
    this.titleT2Text = titleT2Text;
    this.titleT3Text = titleT3Text;
    this.valueT1Text = valueT1Text;
    this.valueT2Text = valueT2Text;
    this.valueT3Text = valueT3Text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. If attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.item_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVerificationBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // The lookups go t1_root, t2_root and t3_root, then the three title ids, then the three value
    // ids. For example, if both t2_root and value_t1_text are absent, the error names t2_root.
    missingId: {
      id = R.id.t1_root;
      // findViewById searches the entire subtree, so these views need not be direct children of
      // the root.
      LinearLayout t1Root = rootView.findViewById(id);
      if (t1Root == null) {
        break missingId;
      }

      id = R.id.t2_root;
      LinearLayout t2Root = rootView.findViewById(id);
      if (t2Root == null) {
        break missingId;
      }

      id = R.id.t3_root;
      LinearLayout t3Root = rootView.findViewById(id);
      if (t3Root == null) {
        break missingId;
      }

      id = R.id.title_t1_text;
      TextView titleT1Text = rootView.findViewById(id);
      if (titleT1Text == null) {
        break missingId;
      }

      id = R.id.title_t2_text;
      TextView titleT2Text = rootView.findViewById(id);
      if (titleT2Text == null) {
        break missingId;
      }

      id = R.id.title_t3_text;
      TextView titleT3Text = rootView.findViewById(id);
      if (titleT3Text == null) {
        break missingId;
      }

      id = R.id.value_t1_text;
      TextView valueT1Text = rootView.findViewById(id);
      if (valueT1Text == null) {
        break missingId;
      }

      id = R.id.value_t2_text;
      TextView valueT2Text = rootView.findViewById(id);
      if (valueT2Text == null) {
        break missingId;
      }

      id = R.id.value_t3_text;
      TextView valueT3Text = rootView.findViewById(id);
      if (valueT3Text == null) {
        break missingId;
      }

      // The root must be a LinearLayout. When this is called from ItemVerificationsBinding, the
      // included layout's root must therefore also be a LinearLayout.
      return new ItemVerificationBinding((LinearLayout) rootView, t1Root, t2Root, t3Root,
          titleT1Text, titleT2Text, titleT3Text, valueT1Text, valueT2Text, valueT3Text);
    }
    // id holds the lookup that broke out of the block. The text names the full resource name of
    // that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
