/*
 * Holds typed, non-null references to the views of the contacting-support screen: form fields with
 * their titles and counters, error labels, date and time pickers, file controls, a toolbar and the
 * send and cancel buttons. Either inflate overload builds the tree from
 * R.layout.activity_contacting_support and passes its root to bind. bind finds each view by ID
 * beneath that root and hands them all to the private constructor. bind can also wrap a tree
 * inflated elsewhere. The binding keeps no state beyond these final references, and it reads or
 * changes nothing in the views it holds.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;
import ru.privatix.giszkh2dev.views.AppButton;

/**
 * Instances come only from bind, because the constructor is private, so a returned binding has all
 * of its view fields filled and none of them can be reassigned afterwards.
 */
public final class ActivityContactingSupportBinding implements ViewBinding {
  /**
   * The outermost view of the layout; bind casts the root it is given to FrameLayout, so this is
   * that same object, not a copy.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Like every public field below, it is set once by the constructor from a view that bind has
   * already checked to be non-null.
   */
  @NonNull
  public final TextView addFileRequired;

  @NonNull
  public final TextView appVersionTitle;

  @NonNull
  public final EditText appVersionView;

  @NonNull
  public final LinearLayout appealParams;

  /**
   * AppButton is the app's own view class. bind assigns the looked-up view to this type, so a view
   * with this ID of another class fails with a ClassCastException instead of the missing-view
   * error; the same holds for btnCancel and btnSend.
   */
  @NonNull
  public final AppButton btnAddFile;

  @NonNull
  public final AppButton btnCancel;

  @NonNull
  public final AppButton btnSend;

  /**
   * The view under this ID must be an AppCompatCheckBox at runtime, or the assignment in bind
   * throws a ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox checkBoxIndefined;

  @NonNull
  public final AppCompatCheckBox checkBoxMoneyTook;

  @NonNull
  public final ImageView clearDate;

  @NonNull
  public final ImageView clearTime;

  @NonNull
  public final LinearLayout containerText;

  @NonNull
  public final LinearLayout containerTopic;

  @NonNull
  public final LinearLayout counterMobileVersion;

  @NonNull
  public final TextView counterMobileVersionView;

  @NonNull
  public final TextView counterTextView;

  @NonNull
  public final TextView counterTopicView;

  /**
   * Stored next to dateView, editDate and clearDate; the binding sets no value or listener on any
   * of them, so any link between the picker and the displayed date must be made by code that uses
   * the binding.
   */
  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final TextView dateTitle;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final ImageView editDate;

  @NonNull
  public final ImageView editTime;

  @NonNull
  public final TextView emailTitle;

  @NonNull
  public final EditText emailView;

  @NonNull
  public final TextView errorEmail;

  @NonNull
  public final TextView faq;

  @NonNull
  public final TextView fileRequiredError;

  @NonNull
  public final LinearLayout filesGroup;

  @NonNull
  public final LinearLayout lnLtAddFile;

  @NonNull
  public final LinearLayout lnLtDate;

  @NonNull
  public final LinearLayout lnLtPaymentInfo;

  @NonNull
  public final LinearLayout lnLtSelectDate;

  @NonNull
  public final LinearLayout lnLtSelectTime;

  @NonNull
  public final LinearLayout lnLtTime;

  @NonNull
  public final TextView mobileVersionTitle;

  @NonNull
  public final EditText mobileVersionView;

  @NonNull
  public final TextView orderNumberError;

  @NonNull
  public final TextView orderNumberTitle;

  @NonNull
  public final EditText orderNumberView;

  @NonNull
  public final TextView regionTitle;

  @NonNull
  public final TextView regionView;

  @NonNull
  public final ScrollView svRoot;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final EditText textView;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final TextView timeTitle;

  @NonNull
  public final TextView timeView;

  /**
   * This is the androidx Toolbar, not android.widget.Toolbar; a framework toolbar under this ID
   * would fail the cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView topicTitle;

  @NonNull
  public final EditText topicView;

  @NonNull
  public final TextView tvApplyDate;

  @NonNull
  public final TextView tvApplyTime;

  @NonNull
  public final TextView typeTitle;

  @NonNull
  public final TextView typeView;

  private ActivityContactingSupportBinding(@NonNull FrameLayout rootView,
      @NonNull TextView addFileRequired, @NonNull TextView appVersionTitle,
      @NonNull EditText appVersionView, @NonNull LinearLayout appealParams,
      @NonNull AppButton btnAddFile, @NonNull AppButton btnCancel, @NonNull AppButton btnSend,
      @NonNull AppCompatCheckBox checkBoxIndefined, @NonNull AppCompatCheckBox checkBoxMoneyTook,
      @NonNull ImageView clearDate, @NonNull ImageView clearTime,
      @NonNull LinearLayout containerText, @NonNull LinearLayout containerTopic,
      @NonNull LinearLayout counterMobileVersion, @NonNull TextView counterMobileVersionView,
      @NonNull TextView counterTextView, @NonNull TextView counterTopicView,
      @NonNull DatePicker datePicker, @NonNull TextView dateTitle, @NonNull TextView dateView,
      @NonNull ImageView editDate, @NonNull ImageView editTime, @NonNull TextView emailTitle,
      @NonNull EditText emailView, @NonNull TextView errorEmail, @NonNull TextView faq,
      @NonNull TextView fileRequiredError, @NonNull LinearLayout filesGroup,
      @NonNull LinearLayout lnLtAddFile, @NonNull LinearLayout lnLtDate,
      @NonNull LinearLayout lnLtPaymentInfo, @NonNull LinearLayout lnLtSelectDate,
      @NonNull LinearLayout lnLtSelectTime, @NonNull LinearLayout lnLtTime,
      @NonNull TextView mobileVersionTitle, @NonNull EditText mobileVersionView,
      @NonNull TextView orderNumberError, @NonNull TextView orderNumberTitle,
      @NonNull EditText orderNumberView, @NonNull TextView regionTitle,
      @NonNull TextView regionView, @NonNull ScrollView svRoot, @NonNull TextView textTitle,
      @NonNull EditText textView, @NonNull TimePicker timePicker, @NonNull TextView timeTitle,
      @NonNull TextView timeView, @NonNull Toolbar toolbar, @NonNull TextView topicTitle,
      @NonNull EditText topicView, @NonNull TextView tvApplyDate, @NonNull TextView tvApplyTime,
      @NonNull TextView typeTitle, @NonNull TextView typeView) {
    this.rootView = rootView;
    this.addFileRequired = addFileRequired;
    this.appVersionTitle = appVersionTitle;
    this.appVersionView = appVersionView;
    this.appealParams = appealParams;
    this.btnAddFile = btnAddFile;
    this.btnCancel = btnCancel;
    this.btnSend = btnSend;
    this.checkBoxIndefined = checkBoxIndefined;
    this.checkBoxMoneyTook = checkBoxMoneyTook;
    this.clearDate = clearDate;
    this.clearTime = clearTime;
    this.containerText = containerText;
    this.containerTopic = containerTopic;
    this.counterMobileVersion = counterMobileVersion;
    this.counterMobileVersionView = counterMobileVersionView;
    this.counterTextView = counterTextView;
    this.counterTopicView = counterTopicView;
    this.datePicker = datePicker;
    this.dateTitle = dateTitle;
    this.dateView = dateView;
    this.editDate = editDate;
    this.editTime = editTime;
    this.emailTitle = emailTitle;
    this.emailView = emailView;
    this.errorEmail = errorEmail;
    this.faq = faq;
    this.fileRequiredError = fileRequiredError;
    this.filesGroup = filesGroup;
    this.lnLtAddFile = lnLtAddFile;
    this.lnLtDate = lnLtDate;
    this.lnLtPaymentInfo = lnLtPaymentInfo;
    this.lnLtSelectDate = lnLtSelectDate;
    this.lnLtSelectTime = lnLtSelectTime;
    this.lnLtTime = lnLtTime;
    this.mobileVersionTitle = mobileVersionTitle;
    this.mobileVersionView = mobileVersionView;
    this.orderNumberError = orderNumberError;
    this.orderNumberTitle = orderNumberTitle;
    this.orderNumberView = orderNumberView;
    this.regionTitle = regionTitle;
    this.regionView = regionView;
    this.svRoot = svRoot;
    this.textTitle = textTitle;
    this.textView = textView;
    this.timePicker = timePicker;
    this.timeTitle = timeTitle;
    this.timeView = timeView;
    this.toolbar = toolbar;
    this.topicTitle = topicTitle;
    this.topicView = topicView;
    this.tvApplyDate = tvApplyDate;
    this.tvApplyTime = tvApplyTime;
    this.typeTitle = typeTitle;
    this.typeView = typeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactingSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactingSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is passed as false even when the caller asked for it, so inflate returns the
    // layout's own root instead of the parent. bind needs that root; passing true would hand it
    // the parent and make the FrameLayout cast depend on the parent's type.
    View root = inflater.inflate(R.layout.activity_contacting_support, parent, false);
    // Adding by hand after inflation gives the same end result as an attaching inflate while still
    // giving bind the inflated root. The view is added before bind runs, so if a view is missing,
    // it is already in the parent when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a FrameLayout and whose descendants carry all the
   * expected IDs, whatever inflated it; it never inflates anything itself. findViewById on
   * rootView also matches rootView itself.
   */
  @NonNull
  public static ActivityContactingSupportBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labelled block replaces a deep chain of nested ifs. A full pass falls through every
    // check to the return inside the block, while any break jumps past it to the error code, with
    // id still holding the ID that failed.
    missingId: {
      // Assigning id before each lookup is what makes the error precise. Trace: if addFileRequired
      // and appVersionTitle are found but appVersionView is not, id was last set to
      // R.id.appVersionView, the break fires at that check, and the message names that resource.
      id = R.id.addFileRequired;
      TextView addFileRequired = rootView.findViewById(id);
      if (addFileRequired == null) {
        break missingId;
      }

      id = R.id.appVersionTitle;
      TextView appVersionTitle = rootView.findViewById(id);
      if (appVersionTitle == null) {
        break missingId;
      }

      id = R.id.appVersionView;
      EditText appVersionView = rootView.findViewById(id);
      if (appVersionView == null) {
        break missingId;
      }

      id = R.id.appealParams;
      LinearLayout appealParams = rootView.findViewById(id);
      if (appealParams == null) {
        break missingId;
      }

      id = R.id.btnAddFile;
      // The generic findViewById result is cast to AppButton by this assignment, so a type
      // mismatch shows up here as a ClassCastException, not as a null.
      AppButton btnAddFile = rootView.findViewById(id);
      if (btnAddFile == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      AppButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSend;
      AppButton btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.checkBoxIndefined;
      AppCompatCheckBox checkBoxIndefined = rootView.findViewById(id);
      if (checkBoxIndefined == null) {
        break missingId;
      }

      id = R.id.checkBoxMoneyTook;
      AppCompatCheckBox checkBoxMoneyTook = rootView.findViewById(id);
      if (checkBoxMoneyTook == null) {
        break missingId;
      }

      id = R.id.clearDate;
      ImageView clearDate = rootView.findViewById(id);
      if (clearDate == null) {
        break missingId;
      }

      id = R.id.clearTime;
      ImageView clearTime = rootView.findViewById(id);
      if (clearTime == null) {
        break missingId;
      }

      id = R.id.containerText;
      LinearLayout containerText = rootView.findViewById(id);
      if (containerText == null) {
        break missingId;
      }

      id = R.id.containerTopic;
      LinearLayout containerTopic = rootView.findViewById(id);
      if (containerTopic == null) {
        break missingId;
      }

      id = R.id.counterMobileVersion;
      LinearLayout counterMobileVersion = rootView.findViewById(id);
      if (counterMobileVersion == null) {
        break missingId;
      }

      id = R.id.counterMobileVersionView;
      TextView counterMobileVersionView = rootView.findViewById(id);
      if (counterMobileVersionView == null) {
        break missingId;
      }

      id = R.id.counterTextView;
      TextView counterTextView = rootView.findViewById(id);
      if (counterTextView == null) {
        break missingId;
      }

      id = R.id.counterTopicView;
      TextView counterTopicView = rootView.findViewById(id);
      if (counterTopicView == null) {
        break missingId;
      }

      // Lookup by ID ignores visibility, so a picker set to GONE is still found; only a view
      // absent from the tree triggers the break.
      id = R.id.datePicker;
      DatePicker datePicker = rootView.findViewById(id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.dateTitle;
      TextView dateTitle = rootView.findViewById(id);
      if (dateTitle == null) {
        break missingId;
      }

      id = R.id.dateView;
      TextView dateView = rootView.findViewById(id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.editDate;
      ImageView editDate = rootView.findViewById(id);
      if (editDate == null) {
        break missingId;
      }

      id = R.id.editTime;
      ImageView editTime = rootView.findViewById(id);
      if (editTime == null) {
        break missingId;
      }

      id = R.id.emailTitle;
      TextView emailTitle = rootView.findViewById(id);
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.emailView;
      EditText emailView = rootView.findViewById(id);
      if (emailView == null) {
        break missingId;
      }

      id = R.id.errorEmail;
      TextView errorEmail = rootView.findViewById(id);
      if (errorEmail == null) {
        break missingId;
      }

      id = R.id.faq;
      TextView faq = rootView.findViewById(id);
      if (faq == null) {
        break missingId;
      }

      id = R.id.fileRequiredError;
      TextView fileRequiredError = rootView.findViewById(id);
      if (fileRequiredError == null) {
        break missingId;
      }

      id = R.id.filesGroup;
      LinearLayout filesGroup = rootView.findViewById(id);
      if (filesGroup == null) {
        break missingId;
      }

      id = R.id.lnLtAddFile;
      LinearLayout lnLtAddFile = rootView.findViewById(id);
      if (lnLtAddFile == null) {
        break missingId;
      }

      id = R.id.lnLtDate;
      LinearLayout lnLtDate = rootView.findViewById(id);
      if (lnLtDate == null) {
        break missingId;
      }

      id = R.id.lnLtPaymentInfo;
      LinearLayout lnLtPaymentInfo = rootView.findViewById(id);
      if (lnLtPaymentInfo == null) {
        break missingId;
      }

      id = R.id.lnLtSelectDate;
      LinearLayout lnLtSelectDate = rootView.findViewById(id);
      if (lnLtSelectDate == null) {
        break missingId;
      }

      id = R.id.lnLtSelectTime;
      LinearLayout lnLtSelectTime = rootView.findViewById(id);
      if (lnLtSelectTime == null) {
        break missingId;
      }

      id = R.id.lnLtTime;
      LinearLayout lnLtTime = rootView.findViewById(id);
      if (lnLtTime == null) {
        break missingId;
      }

      id = R.id.mobileVersionTitle;
      TextView mobileVersionTitle = rootView.findViewById(id);
      if (mobileVersionTitle == null) {
        break missingId;
      }

      id = R.id.mobileVersionView;
      EditText mobileVersionView = rootView.findViewById(id);
      if (mobileVersionView == null) {
        break missingId;
      }

      id = R.id.orderNumberError;
      TextView orderNumberError = rootView.findViewById(id);
      if (orderNumberError == null) {
        break missingId;
      }

      id = R.id.orderNumberTitle;
      TextView orderNumberTitle = rootView.findViewById(id);
      if (orderNumberTitle == null) {
        break missingId;
      }

      id = R.id.orderNumberView;
      EditText orderNumberView = rootView.findViewById(id);
      if (orderNumberView == null) {
        break missingId;
      }

      id = R.id.regionTitle;
      TextView regionTitle = rootView.findViewById(id);
      if (regionTitle == null) {
        break missingId;
      }

      id = R.id.regionView;
      TextView regionView = rootView.findViewById(id);
      if (regionView == null) {
        break missingId;
      }

      // Found under rootView like the others; getRoot still returns the FrameLayout root, so code
      // that needs the ScrollView must use this field.
      id = R.id.svRoot;
      ScrollView svRoot = rootView.findViewById(id);
      if (svRoot == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textView;
      EditText textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.timePicker;
      TimePicker timePicker = rootView.findViewById(id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.timeTitle;
      TextView timeTitle = rootView.findViewById(id);
      if (timeTitle == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = rootView.findViewById(id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topicTitle;
      TextView topicTitle = rootView.findViewById(id);
      if (topicTitle == null) {
        break missingId;
      }

      id = R.id.topicView;
      EditText topicView = rootView.findViewById(id);
      if (topicView == null) {
        break missingId;
      }

      id = R.id.tvApplyDate;
      TextView tvApplyDate = rootView.findViewById(id);
      if (tvApplyDate == null) {
        break missingId;
      }

      id = R.id.tvApplyTime;
      TextView tvApplyTime = rootView.findViewById(id);
      if (tvApplyTime == null) {
        break missingId;
      }

      id = R.id.typeTitle;
      TextView typeTitle = rootView.findViewById(id);
      if (typeTitle == null) {
        break missingId;
      }

      id = R.id.typeView;
      TextView typeView = rootView.findViewById(id);
      if (typeView == null) {
        break missingId;
      }

      // Reached only when no check broke out, so every argument is non-null. The cast to
      // FrameLayout is checked only at runtime: a root of another class throws a
      // ClassCastException here, after all lookups have succeeded.
      return new ActivityContactingSupportBinding((FrameLayout) rootView, addFileRequired,
          appVersionTitle, appVersionView, appealParams, btnAddFile, btnCancel, btnSend,
          checkBoxIndefined, checkBoxMoneyTook, clearDate, clearTime, containerText, containerTopic,
          counterMobileVersion, counterMobileVersionView, counterTextView, counterTopicView,
          datePicker, dateTitle, dateView, editDate, editTime, emailTitle, emailView, errorEmail,
          faq, fileRequiredError, filesGroup, lnLtAddFile, lnLtDate, lnLtPaymentInfo,
          lnLtSelectDate, lnLtSelectTime, lnLtTime, mobileVersionTitle, mobileVersionView,
          orderNumberError, orderNumberTitle, orderNumberView, regionTitle, regionView, svRoot,
          textTitle, textView, timePicker, timeTitle, timeView, toolbar, topicTitle, topicView,
          tvApplyDate, tvApplyTime, typeTitle, typeView);
    }
    // getResourceName turns the numeric ID into its full name in package:type/entry form. For
    // example, when btnSend is absent, the message ends in ":id/btnSend".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind or inflate never receive a partly
    // filled binding. Only the first missing ID is reported, even if later ones are absent too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
