/*
 * Binds the item_topic layout, a FrameLayout root with one required TextView under the id
 * topic_name. The inflate overloads inflate the layout and delegate to bind. bind either returns
 * the holder or throws a NullPointerException that names the missing id.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ItemTopicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView topicNameText;

  private ItemTopicBinding(@NonNull FrameLayout rootView, @NonNull TextView topicNameText) {
    this.rootView = rootView;
    this.topicNameText = topicNameText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params, and the false flag keeps it detached. It is
    // added by hand only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopicBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.topic_name;
      // The field is topicNameText, but the view is looked up under topic_name.
      TextView topicNameText = rootView.findViewById(id);
      if (topicNameText == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root.
      return new ItemTopicBinding((FrameLayout) rootView, topicNameText);
    }
    // Only the single lookup above can fail, so this message always names topic_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
