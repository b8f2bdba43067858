/*
 * Binds the activity_readings layout to typed fields: a FrameLayout root with two image buttons, a
 * DatePicker, layout containers, a ScrollView, an ImageView, fifteen TextView fields, a
 * ConstraintLayout Group and one included layout. The two inflate methods inflate the layout,
 * optionally attach it to a parent, and pass the root to bind. bind looks up all twenty-six
 * children by id, one after another, and builds the binding only if every lookup succeeds. The
 * first missing child stops the search, and bind throws a NullPointerException naming it. The
 * included layout becomes a nested ViewReadingInputBinding held by this binding.
 */
package ru.privatix.giszkh2dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import ru.privatix.giszkh2.R;

public final class ActivityReadingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageButton btnNext;

  @NonNull
  public final AppCompatImageButton btnPrevious;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final LinearLayout lnLtSelectMonth;

  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView messageVerificationDate;

  @NonNull
  public final TextView periodView;

  @NonNull
  public final TextView readingNextVerificationDate;

  @NonNull
  public final TextView readingType;

  @NonNull
  public final ImageView readingTypeIcon;

  @NonNull
  public final TextView resourceView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView t1Value;

  @NonNull
  public final TextView t1ValueLabel;

  @NonNull
  public final TextView t2Value;

  @NonNull
  public final TextView t2ValueLabel;

  @NonNull
  public final TextView t3Value;

  @NonNull
  public final TextView t3ValueLabel;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvApplyDate;

  /**
   * A ConstraintLayout Group changes the visibility of every view it references together, so
   * hiding or showing valuesGroup affects views listed in the layout, not in this class.
   */
  @NonNull
  public final Group valuesGroup;

  @NonNull
  public final TextView valuesMessage;

  /**
   * Holds the binding of the included layout rather than a View; its root is reached through that
   * binding's getRoot.
   */
  @NonNull
  public final ViewReadingInputBinding viewReadingInput;

  /**
   * The twenty-six child parameters must be passed in exactly this order from bind. Fifteen of
   * them are TextView, so swapping two of them, say t1Value and t1ValueLabel, still compiles but
   * points both fields at the wrong views.
   */
  private ActivityReadingsBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton btnNext, @NonNull AppCompatImageButton btnPrevious,
      @NonNull FrameLayout contentContainer, @NonNull DatePicker datePicker,
      @NonNull LinearLayout lnLtSelectMonth, @NonNull LinearLayout messageContainer,
      @NonNull TextView messageText, @NonNull TextView messageVerificationDate,
      @NonNull TextView periodView, @NonNull TextView readingNextVerificationDate,
      @NonNull TextView readingType, @NonNull ImageView readingTypeIcon,
      @NonNull TextView resourceView, @NonNull ScrollView scrollView, @NonNull TextView t1Value,
      @NonNull TextView t1ValueLabel, @NonNull TextView t2Value, @NonNull TextView t2ValueLabel,
      @NonNull TextView t3Value, @NonNull TextView t3ValueLabel, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle, @NonNull TextView tvApplyDate,
      @NonNull Group valuesGroup, @NonNull TextView valuesMessage,
      @NonNull ViewReadingInputBinding viewReadingInput) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.contentContainer = contentContainer;
    this.datePicker = datePicker;
    this.lnLtSelectMonth = lnLtSelectMonth;
    this.messageContainer = messageContainer;
    this.messageText = messageText;
    this.messageVerificationDate = messageVerificationDate;
    this.periodView = periodView;
    this.readingNextVerificationDate = readingNextVerificationDate;
    this.readingType = readingType;
    this.readingTypeIcon = readingTypeIcon;
    this.resourceView = resourceView;
    this.scrollView = scrollView;
    this.t1Value = t1Value;
    this.t1ValueLabel = t1ValueLabel;
    this.t2Value = t2Value;
    this.t2ValueLabel = t2ValueLabel;
    this.t3Value = t3Value;
    this.t3ValueLabel = t3ValueLabel;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvApplyDate = tvApplyDate;
    this.valuesGroup = valuesGroup;
    this.valuesMessage = valuesMessage;
    this.viewReadingInput = viewReadingInput;
  }

  /**
   * Returns the FrameLayout root, the one view that holds every child bound here.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReadingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a parent during inflation, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReadingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; when attachToParent is true the next step adds
    // it, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_readings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReadingsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so breaking out of this block leaves it on the first
    // view that was not found. Lookups run in the order the fields are declared, from btnNext
    // through to view_reading_input, and the ones after a miss never run.
    missingId: {
      id = R.id.btnNext;
      AppCompatImageButton btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      AppCompatImageButton btnPrevious = rootView.findViewById(id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.datePicker;
      DatePicker datePicker = rootView.findViewById(id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.lnLtSelectMonth;
      LinearLayout lnLtSelectMonth = rootView.findViewById(id);
      if (lnLtSelectMonth == null) {
        break missingId;
      }

      id = R.id.messageContainer;
      LinearLayout messageContainer = rootView.findViewById(id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.messageVerificationDate;
      TextView messageVerificationDate = rootView.findViewById(id);
      if (messageVerificationDate == null) {
        break missingId;
      }

      id = R.id.periodView;
      TextView periodView = rootView.findViewById(id);
      if (periodView == null) {
        break missingId;
      }

      id = R.id.readingNextVerificationDate;
      TextView readingNextVerificationDate = rootView.findViewById(id);
      if (readingNextVerificationDate == null) {
        break missingId;
      }

      id = R.id.readingType;
      TextView readingType = rootView.findViewById(id);
      if (readingType == null) {
        break missingId;
      }

      id = R.id.readingTypeIcon;
      ImageView readingTypeIcon = rootView.findViewById(id);
      if (readingTypeIcon == null) {
        break missingId;
      }

      id = R.id.resourceView;
      TextView resourceView = rootView.findViewById(id);
      if (resourceView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // Example trace: if the layout lacks t1Value, the fourteen earlier lookups pass, id is set
      // to R.id.t1Value, findViewById returns null and the break skips the other twelve. The error
      // then names that resource.
      id = R.id.t1Value;
      TextView t1Value = rootView.findViewById(id);
      if (t1Value == null) {
        break missingId;
      }

      id = R.id.t1ValueLabel;
      TextView t1ValueLabel = rootView.findViewById(id);
      if (t1ValueLabel == null) {
        break missingId;
      }

      id = R.id.t2Value;
      TextView t2Value = rootView.findViewById(id);
      if (t2Value == null) {
        break missingId;
      }

      id = R.id.t2ValueLabel;
      TextView t2ValueLabel = rootView.findViewById(id);
      if (t2ValueLabel == null) {
        break missingId;
      }

      id = R.id.t3Value;
      TextView t3Value = rootView.findViewById(id);
      if (t3Value == null) {
        break missingId;
      }

      id = R.id.t3ValueLabel;
      TextView t3ValueLabel = rootView.findViewById(id);
      if (t3ValueLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tvApplyDate;
      TextView tvApplyDate = rootView.findViewById(id);
      if (tvApplyDate == null) {
        break missingId;
      }

      id = R.id.valuesGroup;
      Group valuesGroup = rootView.findViewById(id);
      if (valuesGroup == null) {
        break missingId;
      }

      id = R.id.valuesMessage;
      TextView valuesMessage = rootView.findViewById(id);
      if (valuesMessage == null) {
        break missingId;
      }

      // The included layout is found under the id view_reading_input, whose spelling differs from
      // the field name, so renaming either side needs this line changed too.
      id = R.id.view_reading_input;
      View viewReadingInput = rootView.findViewById(id);
      if (viewReadingInput == null) {
        break missingId;
      }
      // The nested binding is built only after the include itself was found. The included view is
      // handed to ViewReadingInputBinding.bind, which resolves that layout's own children.
      ViewReadingInputBinding binding_viewReadingInput = ViewReadingInputBinding.bind(viewReadingInput);

      // The root must be a FrameLayout, or this cast throws ClassCastException rather than the
      // missing-view error.
      return new ActivityReadingsBinding((FrameLayout) rootView, btnNext, btnPrevious,
          contentContainer, datePicker, lnLtSelectMonth, messageContainer, messageText,
          messageVerificationDate, periodView, readingNextVerificationDate, readingType,
          readingTypeIcon, resourceView, scrollView, t1Value, t1ValueLabel, t2Value,
          t2ValueLabel, t3Value, t3ValueLabel, toolbar, toolbarTitle, tvApplyDate, valuesGroup,
          valuesMessage, binding_viewReadingInput);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // names the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
