/*
 * Gives typed access to the views of the registration layout, all under a ConstraintLayout root.
 * The layout has two AppButton fields, a toolbar, an AppTextView title and a LinearLayout. It has
 * title and value text views for first, middle and last name, phone, mail and snils, plus two
 * plain views. Both inflate overloads end in bind. bind looks up all nineteen child views by id
 * and either builds an instance holding them or throws naming the first id it could not find.
 * Every field is final and assigned once, so an instance never changes after bind returns it.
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
import ru.privatix.giszkh2dev.views.AppTextView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot without knowing which
 * layout it came from.
 */
public final class ActivityRegistrationBinding implements ViewBinding {
  /**
   * The inflated layout root. It is private and exposed only through getRoot, which narrows its
   * type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is assigned once in the constructor. bind reaches the constructor only
   * after every lookup returned non-null, so none of these fields is null on a built instance.
   */
  @NonNull
  public final AppButton btnCancel;

  @NonNull
  public final AppButton btnNext;

  @NonNull
  public final TextView firstNameTitle;

  @NonNull
  public final TextView firstNameView;

  @NonNull
  public final TextView lastNameTitle;

  @NonNull
  public final TextView lastNameView;

  @NonNull
  public final TextView mailTitle;

  /**
   * Declared as EditText rather than TextView, so callers get the editing API without a cast,
   * unlike the name, phone and snils value fields.
   */
  @NonNull
  public final EditText mailView;

  @NonNull
  public final TextView middleNameTitle;

  @NonNull
  public final TextView middleNameView;

  @NonNull
  public final TextView phoneTitle;

  @NonNull
  public final TextView phoneView;

  @NonNull
  public final LinearLayout registrationParams;

  @NonNull
  public final TextView snilsTitle;

  @NonNull
  public final TextView snilsView;

  @NonNull
  public final AppTextView titleView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * view and view1 are held as plain View, so bind only proves that views with these ids exist,
   * not what class they are.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view1;

  /**
   * Private, so bind is the only way to create an instance; every view it receives has already
   * been checked for null.
   */
  private ActivityRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppButton btnCancel, @NonNull AppButton btnNext, @NonNull TextView firstNameTitle,
      @NonNull TextView firstNameView, @NonNull TextView lastNameTitle,
      @NonNull TextView lastNameView, @NonNull TextView mailTitle, @NonNull EditText mailView,
      @NonNull TextView middleNameTitle, @NonNull TextView middleNameView,
      @NonNull TextView phoneTitle, @NonNull TextView phoneView,
      @NonNull LinearLayout registrationParams, @NonNull TextView snilsTitle,
      @NonNull TextView snilsView, @NonNull AppTextView titleView, @NonNull Toolbar toolbar,
      @NonNull View view, @NonNull View view1) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnNext = btnNext;
    this.firstNameTitle = firstNameTitle;
    this.firstNameView = firstNameView;
    this.lastNameTitle = lastNameTitle;
    this.lastNameView = lastNameView;
    this.mailTitle = mailTitle;
    this.mailView = mailView;
    this.middleNameTitle = middleNameTitle;
    this.middleNameView = middleNameView;
    this.phoneTitle = phoneTitle;
    this.phoneView = phoneView;
    this.registrationParams = registrationParams;
    this.snilsTitle = snilsTitle;
    this.snilsView = snilsView;
    this.titleView = titleView;
    this.toolbar = toolbar;
    this.view = view;
    this.view1 = view1;
  }

  /**
   * Returns the same object that was passed to bind, typed to match the ConstraintLayout cast made
   * there.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root ends up in no view group until the
   * caller adds it.
   */
  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent because the parent is then used directly for
   * addView. A null parent with true fails there with NullPointerException.
   */
  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the parent only supplies layout parameters
    // for the root. Inflating with attach true would return the parent instead of the layout root,
    // and bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree whose root is this layout's root. Lookups run in a fixed
   * order and stop at the first view not found.
   */
  @NonNull
  public static ActivityRegistrationBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // break missingId skips the constructor call and falls through to the error path below the
    // block. Reaching the return inside means all nineteen lookups succeeded.
    missingId: {
      // Example: if the layout lacks mailView, the seven lookups from btnCancel to mailTitle
      // succeed. id is then set to R.id.mailView, findViewById returns null, and the break leaves
      // id at that value for the message.
      id = R.id.btnCancel;
      AppButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnNext;
      AppButton btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.firstNameTitle;
      TextView firstNameTitle = rootView.findViewById(id);
      if (firstNameTitle == null) {
        break missingId;
      }

      id = R.id.firstNameView;
      TextView firstNameView = rootView.findViewById(id);
      if (firstNameView == null) {
        break missingId;
      }

      id = R.id.lastNameTitle;
      TextView lastNameTitle = rootView.findViewById(id);
      if (lastNameTitle == null) {
        break missingId;
      }

      id = R.id.lastNameView;
      TextView lastNameView = rootView.findViewById(id);
      if (lastNameView == null) {
        break missingId;
      }

      id = R.id.mailTitle;
      TextView mailTitle = rootView.findViewById(id);
      if (mailTitle == null) {
        break missingId;
      }

      id = R.id.mailView;
      EditText mailView = rootView.findViewById(id);
      if (mailView == null) {
        break missingId;
      }

      id = R.id.middleNameTitle;
      TextView middleNameTitle = rootView.findViewById(id);
      if (middleNameTitle == null) {
        break missingId;
      }

      id = R.id.middleNameView;
      TextView middleNameView = rootView.findViewById(id);
      if (middleNameView == null) {
        break missingId;
      }

      id = R.id.phoneTitle;
      TextView phoneTitle = rootView.findViewById(id);
      if (phoneTitle == null) {
        break missingId;
      }

      id = R.id.phoneView;
      TextView phoneView = rootView.findViewById(id);
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.registrationParams;
      LinearLayout registrationParams = rootView.findViewById(id);
      if (registrationParams == null) {
        break missingId;
      }

      id = R.id.snilsTitle;
      TextView snilsTitle = rootView.findViewById(id);
      if (snilsTitle == null) {
        break missingId;
      }

      id = R.id.snilsView;
      TextView snilsView = rootView.findViewById(id);
      if (snilsView == null) {
        break missingId;
      }

      id = R.id.titleView;
      AppTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      // Assumes the root passed to bind is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups passed.
      return new ActivityRegistrationBinding((ConstraintLayout) rootView, btnCancel, btnNext,
          firstNameTitle, firstNameView, lastNameTitle, lastNameView, mailTitle, mailView,
          middleNameTitle, middleNameView, phoneTitle, phoneView, registrationParams, snilsTitle,
          snilsView, titleView, toolbar, view, view1);
    }
    // Turns the numeric id into its package:type/entry resource name, so the message names the
    // view, for instance one ending in id/mailView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
