/*
 * Gives typed access to the activity_modify_appeal layout: a ConstraintLayout root holding 25
 * views, namely fourteen TextViews, four EditTexts (anotherTopicView, commentView, emailView,
 * phoneView), three AppButtons, three LinearLayouts and a Toolbar. inflate builds the tree from
 * the layout resource and delegates to bind, which looks up each child by id in alphabetical order
 * of the ids. Only when all 25 are found does bind call the private constructor; otherwise it
 * throws a NullPointerException naming the first missing id, so a returned binding never has a
 * null field.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppButton;

/**
 * Every field is final and set once; the fields point at the views of the inflated tree, so
 * changing one through this object changes what that tree shows.
 */
public final class ActivityModifyAppealBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressTitle;

  @NonNull
  public final TextView addressView;

  @NonNull
  public final TextView anotherTopicTitle;

  /**
   * Despite the View suffix this one is an EditText, unlike topicView, which is a TextView;
   * commentView, emailView and phoneView are EditTexts as well.
   */
  @NonNull
  public final EditText anotherTopicView;

  @NonNull
  public final LinearLayout appealParams;

  @NonNull
  public final AppButton btnAddFile;

  @NonNull
  public final AppButton btnSave;

  @NonNull
  public final AppButton btnSend;

  @NonNull
  public final EditText commentView;

  @NonNull
  public final LinearLayout containerAnotherTopic;

  @NonNull
  public final TextView counterAnotherTopicView;

  @NonNull
  public final TextView counterView;

  @NonNull
  public final TextView emailTitle;

  @NonNull
  public final EditText emailView;

  @NonNull
  public final TextView fileRequiredError;

  @NonNull
  public final LinearLayout filesGroup;

  @NonNull
  public final TextView oktmoTitle;

  @NonNull
  public final TextView oktmoView;

  @NonNull
  public final TextView organizationTitle;

  @NonNull
  public final TextView phoneTitle;

  @NonNull
  public final EditText phoneView;

  @NonNull
  public final TextView receiverView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView topicTitle;

  @NonNull
  public final TextView topicView;

  /**
   * Takes 25 arguments positionally, fourteen of them TextViews; swapping two of those would
   * compile yet wire fields to the wrong views, so the order must match both the field list and
   * the call in bind.
   */
  private ActivityModifyAppealBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addressTitle, @NonNull TextView addressView,
      @NonNull TextView anotherTopicTitle, @NonNull EditText anotherTopicView,
      @NonNull LinearLayout appealParams, @NonNull AppButton btnAddFile,
      @NonNull AppButton btnSave, @NonNull AppButton btnSend, @NonNull EditText commentView,
      @NonNull LinearLayout containerAnotherTopic, @NonNull TextView counterAnotherTopicView,
      @NonNull TextView counterView, @NonNull TextView emailTitle, @NonNull EditText emailView,
      @NonNull TextView fileRequiredError, @NonNull LinearLayout filesGroup,
      @NonNull TextView oktmoTitle, @NonNull TextView oktmoView,
      @NonNull TextView organizationTitle, @NonNull TextView phoneTitle,
      @NonNull EditText phoneView, @NonNull TextView receiverView, @NonNull Toolbar toolbar,
      @NonNull TextView topicTitle, @NonNull TextView topicView) {
    this.rootView = rootView;
    this.addressTitle = addressTitle;
    this.addressView = addressView;
    this.anotherTopicTitle = anotherTopicTitle;
    this.anotherTopicView = anotherTopicView;
    this.appealParams = appealParams;
    this.btnAddFile = btnAddFile;
    this.btnSave = btnSave;
    this.btnSend = btnSend;
    this.commentView = commentView;
    this.containerAnotherTopic = containerAnotherTopic;
    this.counterAnotherTopicView = counterAnotherTopicView;
    this.counterView = counterView;
    this.emailTitle = emailTitle;
    this.emailView = emailView;
    this.fileRequiredError = fileRequiredError;
    this.filesGroup = filesGroup;
    this.oktmoTitle = oktmoTitle;
    this.oktmoView = oktmoView;
    this.organizationTitle = organizationTitle;
    this.phoneTitle = phoneTitle;
    this.phoneView = phoneView;
    this.receiverView = receiverView;
    this.toolbar = toolbar;
    this.topicTitle = topicTitle;
    this.topicView = topicView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the returned root stays detached until the caller
   * adds it, for example with setContentView.
   */
  @NonNull
  public static ActivityModifyAppealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyAppealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the return value is the layout's ConstraintLayout root; the addView
    // below attaches it when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_modify_appeal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyAppealBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Because id is rewritten before each lookup, a break always leaves it naming the failed view:
    // if btnSave is missing, the six lookups before it have passed and id is R.id.btnSave.
    missingId: {
      id = R.id.addressTitle;
      TextView addressTitle = ((TextView) rootView.findViewById(id));
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.addressView;
      TextView addressView = ((TextView) rootView.findViewById(id));
      if (addressView == null) {
        break missingId;
      }

      id = R.id.anotherTopicTitle;
      TextView anotherTopicTitle = ((TextView) rootView.findViewById(id));
      if (anotherTopicTitle == null) {
        break missingId;
      }

      id = R.id.anotherTopicView;
      EditText anotherTopicView = ((EditText) rootView.findViewById(id));
      if (anotherTopicView == null) {
        break missingId;
      }

      id = R.id.appealParams;
      LinearLayout appealParams = ((LinearLayout) rootView.findViewById(id));
      if (appealParams == null) {
        break missingId;
      }

      // The three AppButton lookups cast to that class, so a view of another type under these ids
      // throws ClassCastException rather than taking the missing-id path.
      id = R.id.btnAddFile;
      AppButton btnAddFile = ((AppButton) rootView.findViewById(id));
      if (btnAddFile == null) {
        break missingId;
      }

      id = R.id.btnSave;
      AppButton btnSave = ((AppButton) rootView.findViewById(id));
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnSend;
      AppButton btnSend = ((AppButton) rootView.findViewById(id));
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.commentView;
      EditText commentView = ((EditText) rootView.findViewById(id));
      if (commentView == null) {
        break missingId;
      }

      // findViewById searches the whole subtree from the root, so whether anotherTopicView sits
      // inside this container does not matter to either lookup.
      id = R.id.containerAnotherTopic;
      LinearLayout containerAnotherTopic = ((LinearLayout) rootView.findViewById(id));
      if (containerAnotherTopic == null) {
        break missingId;
      }

      id = R.id.counterAnotherTopicView;
      TextView counterAnotherTopicView = ((TextView) rootView.findViewById(id));
      if (counterAnotherTopicView == null) {
        break missingId;
      }

      id = R.id.counterView;
      TextView counterView = ((TextView) rootView.findViewById(id));
      if (counterView == null) {
        break missingId;
      }

      id = R.id.emailTitle;
      TextView emailTitle = ((TextView) rootView.findViewById(id));
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.emailView;
      EditText emailView = ((EditText) rootView.findViewById(id));
      if (emailView == null) {
        break missingId;
      }

      id = R.id.fileRequiredError;
      TextView fileRequiredError = ((TextView) rootView.findViewById(id));
      if (fileRequiredError == null) {
        break missingId;
      }

      id = R.id.filesGroup;
      LinearLayout filesGroup = ((LinearLayout) rootView.findViewById(id));
      if (filesGroup == null) {
        break missingId;
      }

      id = R.id.oktmoTitle;
      TextView oktmoTitle = ((TextView) rootView.findViewById(id));
      if (oktmoTitle == null) {
        break missingId;
      }

      id = R.id.oktmoView;
      TextView oktmoView = ((TextView) rootView.findViewById(id));
      if (oktmoView == null) {
        break missingId;
      }

      id = R.id.organizationTitle;
      TextView organizationTitle = ((TextView) rootView.findViewById(id));
      if (organizationTitle == null) {
        break missingId;
      }

      id = R.id.phoneTitle;
      TextView phoneTitle = ((TextView) rootView.findViewById(id));
      if (phoneTitle == null) {
        break missingId;
      }

      // Like emailView, phoneView is cast to EditText while its title is a TextView; a layout that
      // changes either type breaks the cast at its lookup.
      id = R.id.phoneView;
      EditText phoneView = ((EditText) rootView.findViewById(id));
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.receiverView;
      TextView receiverView = ((TextView) rootView.findViewById(id));
      if (receiverView == null) {
        break missingId;
      }

      // toolbar sorts between receiverView and topicTitle, which is why it is checked here and not
      // first or last.
      id = R.id.toolbar;
      Toolbar toolbar = ((Toolbar) rootView.findViewById(id));
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topicTitle;
      TextView topicTitle = ((TextView) rootView.findViewById(id));
      if (topicTitle == null) {
        break missingId;
      }

      id = R.id.topicView;
      TextView topicView = ((TextView) rootView.findViewById(id));
      if (topicView == null) {
        break missingId;
      }

      // The root cast requires the top-level view of the layout to be a ConstraintLayout; it runs
      // only after all 25 children resolved.
      return new ActivityModifyAppealBinding((ConstraintLayout) rootView, addressTitle, addressView,
          anotherTopicTitle, anotherTopicView, appealParams, btnAddFile, btnSave, btnSend,
          commentView, containerAnotherTopic, counterAnotherTopicView, counterView, emailTitle,
          emailView, fileRequiredError, filesGroup, oktmoTitle, oktmoView, organizationTitle,
          phoneTitle, phoneView, receiverView, toolbar, topicTitle, topicView);
    }
    // Reached only through a break; getResourceName gives the id's full package:type/entry name,
    // so the message identifies the view without the integer having to be looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
