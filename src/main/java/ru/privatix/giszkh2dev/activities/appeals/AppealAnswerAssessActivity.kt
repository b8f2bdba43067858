/*
 * Lets the user rate an answer to an appeal as satisfied, not satisfied or partly satisfied, with
 * a comment for the last two, and sends the rating to the server. onCreate must run first: it
 * wires the radio group and a text watcher, which both switch the submit button on and off.
 * submitAssessment reads the checked radio button, the comment and the intent extras. It sends
 * them through AppealsLoader.assessAppeal via loadAsync. AssessCallback then sets the activity
 * result code, shows a dialog and finishes the screen when its button is pressed.
 */
package ru.privatix.giszkh2dev.activities.appeals

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.databinding.ActivityAppealAnswerAssessBinding
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.domain.appeals.AppealView
import ru.privatix.giszkh2dev.repository.AppealsLoader
import ru.privatix.giszkh2dev.utils.FieldUtils

class AppealAnswerAssessActivity : BaseActivity()  {

    private lateinit var inputManager: InputMethodManager
    /**
     * Read from resources in onCreate and used only as the comment length limit for the
     * remaining-symbols counter.
     */
    private var maxSymbols = 0

    private val binding: ActivityAppealAnswerAssessBinding by viewBinding(ActivityAppealAnswerAssessBinding::bind)

    /**
     * If no button is checked (id -1) or an unknown id is checked, the else branch gives
     * NO_COMPLETE_INFORMATION.
     */
    private val assessment_:AppealView.Assessment
        get() = when(binding.rbGroupResult.checkedRadioButtonId) {
            R.id.rbNotSatisfied -> AppealView.Assessment.ANSWER_IS_NOT_SATISFIED
            R.id.rbSatisfied -> AppealView.Assessment.INFORMATION_IS_RECEIVED
            else -> AppealView.Assessment.NO_COMPLETE_INFORMATION
        }

    private fun submitAssessment() {
        // A missing appeal id is sent as "", and a missing last update time is sent as 0.
        val appealId = intent.getStringExtra("EXTRA_APPEAL_ID")
        val lastUpdate = intent.getLongExtra("EXTRA_LAST_UPDATE_UNIX_TIME", 0L)
        val comment = binding.commentInput.text.toString().trim()
        val assessment = assessment_
        // Only an accepted answer may have no comment; a comment of "   " trims to "" and shows
        // the message, so nothing is sent.
        if ((assessment != AppealView.Assessment.INFORMATION_IS_RECEIVED) && comment.isEmpty()) {
            showMessageRes(
                R.string.appeal_answer_empty_decline_comment,
                R.string.common_close
            )
            return
        }
        // For an accepted answer the comment is sent as "", so any text typed before choosing
        // "satisfied" is dropped; the assessment is sent as its enum name.
        val loader = AppealsLoader.assessAppeal(
            appealId ?: "",
            if (assessment == AppealView.Assessment.INFORMATION_IS_RECEIVED) "" else comment,
            assessment_.name,
            lastUpdate
        )
        loadAsync(loader, AssessCallback(assessment, this))
    }

    private fun setTitleText() {
        binding.titleText.text = getString(R.string.appeal_answer_assess_title)
    }

    /**
     * Keeps the assessment chosen at submit time, so the success dialog and result code match what
     * was sent even if the radio choice changes while loading.
     */
    private class AssessCallback(
        private val assessment: AppealView.Assessment,
        private val activity: AppealAnswerAssessActivity
    ) : ResponseCallback<Unit>() {

        override fun handleError(fault: ApiException?): Boolean {
            // The result is set before either dialog, so the caller gets UPDATE_APPEAL on any
            // error.
            activity.setResult(UPDATE_APPEAL)
            // Only a fault with this exact title gets the refresh dialog; a null fault or any
            // other title gets the generic error dialog.
            if (fault?.getTitleSafe() == "AlreadyModifiedException") {
                activity.showMessageRes(
                    R.string.common_appeal_status_already_modified,
                    R.string.common_refresh
                ) { finishAfterRefresh() }
            } else {
                activity.showMessageRes(
                    R.string.common_system_error_message_c_004,
                    R.string.common_ok
                ) { finishAfterError() }
            }
            return true
        }

        override fun onSuccess(data: Unit) {

            val dialogText : Int
            // An assessment outside these three cases finishes the screen without a dialog and
            // without setting a result.
            when(assessment) {
                AppealView.Assessment.INFORMATION_IS_RECEIVED ->
                    dialogText = R.string.appeal_answer_satisfied_send
                AppealView.Assessment.ANSWER_IS_NOT_SATISFIED ->
                    dialogText = R.string.appeal_answer_not_satisfied_send
                AppealView.Assessment.NO_COMPLETE_INFORMATION ->
                    dialogText = R.string.appeal_answer_partially_satisfied_send
                else -> {
                    this.activity.finish()
                    return
                }
            }

            // An accepted answer returns UPDATE_APPEAL to the caller; a not satisfied or partly
            // satisfied rating returns REFRESH_APPEAL.
            if ((assessment != AppealView.Assessment.ANSWER_IS_NOT_SATISFIED)
                && (assessment != AppealView.Assessment.NO_COMPLETE_INFORMATION)) {
                activity.setResult(UPDATE_APPEAL)
            } else {
                activity.setResult(REFRESH_APPEAL)
            }

            // The screen stays open until the dialog button is pressed, which calls finish.
            activity.showMessageRes(dialogText, R.string.common_ok)
            { finishAfterSuccess() }
     }

        private fun finishAfterRefresh() {
            activity.finish()
        }

        private fun finishAfterError() {
            activity.finish()
        }

        private fun finishAfterSuccess() {
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the app state is not ready, the screen finishes without content or listeners.
        if (!isAppStateReady()) return
        setContentView(R.layout.activity_appeal_answer_assess)
        setSupportActionBar(binding.toolbar)
        val ab = supportActionBar
        if (ab != null) {
            ab.setHomeAsUpIndicator(R.drawable.close)
            ab.setDisplayHomeAsUpEnabled(true)
        }
        setTitleText()
        maxSymbols = resources.getInteger(R.integer.appeal_answer_assess_count_symbols)
        inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        FieldUtils.setupRemainingCounter(binding.commentInput, binding.counterSymbols, maxSymbols)
        // The field is cleared before the watcher below is attached, so this does not change the
        // submit button state.
        binding.commentInput.setText("")
        binding.commentInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Submit is enabled only while the trimmed comment is not empty, e.g. "  a "
                // enables it and "   " disables it.
                binding.submit.isEnabled = !TextUtils.isEmpty(
                    s.toString().trim()
                )
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // The comment is not needed when the answer is accepted, so it is hidden then and submit
        // is enabled, even after a typed comment was cleared
        binding.rbGroupResult.setOnCheckedChangeListener { _, checkedId ->
            val visibility = if (checkedId == R.id.rbSatisfied) {
                // Hides the keyboard because the field it was typing into is about to be hidden.
                inputManager.hideSoftInputFromWindow(binding.commentInput.windowToken, 0)
                View.GONE
            } else View.VISIBLE
            binding.commentInput.visibility = visibility
            binding.counterSymbols.visibility = visibility
            // Switching back to another option does not disable submit again; submitAssessment
            // still blocks an empty comment.
            if (checkedId == R.id.rbSatisfied) binding.submit.isEnabled = true
        }
        binding.submit.setOnClickListener { submitAssessment() }
    }

    companion object {

        // Activity result codes passed back to the caller
        const val REFRESH_APPEAL = 3000
        private const val UPDATE_APPEAL = 2000
    }
}
