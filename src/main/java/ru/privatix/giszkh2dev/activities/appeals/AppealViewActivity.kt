/*
 * Shows a single appeal whose id comes from the launching intent. The appeal is loaded
 * asynchronously, and on success the screen fills in a history list of sent status changes, an
 * assessment block for executed appeals, and a receivers row with an unread indicator. Taps open
 * the details, consideration, receivers or assessment screens; every result that comes back
 * reloads the appeal. Result code 2000 is set on each load and on each return, so the caller sees
 * this screen as having changed. Small private helpers filter and sort status changes.
 */
package ru.privatix.giszkh2dev.activities.appeals

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import java.text.SimpleDateFormat
import java.util.Locale
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.adapters.AppealStatusChangesAdapter
import ru.privatix.giszkh2dev.databinding.ActivityAppealViewBinding
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.misc.ValueListener
import ru.privatix.giszkh2dev.models.api.appeals.AppealViewRequest
import ru.privatix.giszkh2dev.models.api.appeals.RecreateAppealRequest
import ru.privatix.giszkh2dev.models.api.appeals.RecreateAppealResponse
import ru.privatix.giszkh2dev.models.domain.appeals.AppealStatus
import ru.privatix.giszkh2dev.models.domain.appeals.AppealStatusChange
import ru.privatix.giszkh2dev.models.domain.appeals.AppealView
import ru.privatix.giszkh2dev.repository.AppealsLoader
import ru.privatix.giszkh2dev.ui.showMessageDialogWithChoice
import ru.privatix.giszkh2dev.utils.DateUtils
import ru.privatix.giszkh2dev.utils.FileUtils
import ru.privatix.giszkh2dev.utils.FormatUtils.parseDateTime

class AppealViewActivity : BaseActivity() {

    //view binding stuff
    private val binding: ActivityAppealViewBinding by viewBinding(ActivityAppealViewBinding::bind)

    /**
     * Created in setupHistory, which runs only after a successful load.
     */
    private lateinit var actionsAdapter: AppealStatusChangesAdapter
    /**
     * Assigned only in the load success callback, so every method that reads it must run after
     * that callback. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var appealView: AppealView

    /**
     * Set by readAppealId, which onCreate calls before loadAppeal.
     */
    private lateinit var appealId: String

    /**
     * Sets result 2000 before the request, then fetches the appeal. A null result leaves the
     * container hidden and nothing is bound.
     */
    private fun loadAppeal() {
        setResult(2000)
        loadAsync(AppealsLoader.loadAppealView(AppealViewRequest(appealId)), object : ResponseCallback<AppealView>() {
            override fun onSuccess(result: AppealView?) {
                result?.let {
                    appealView = it

                    // Status change times are compared as epoch millis against this last viewed
                    // time.
                    val lastViewedTime = DateUtils.parseDateOrToday(it.lastViewedDate).time

                    // status changes made after the last view mark the appeal as updated
                    it.statusChanges.asSequence()
                        .map(ChangeTimeMapper::toMillis)
                        .sortedWith(DescendingTimeComparator())
                        .firstOrNull { changeTime -> changeTime > lastViewedTime }
                        ?.let {
                            setResult(2000)
                        }
                    binding.container.visibility = View.VISIBLE

                    bindAppealDetails()
                }
            }

            // Shows the alert layout, then lets the base class decide whether the error counts as
            // handled.
            override fun handleError(error: ApiException): Boolean {
                binding.alertView.alertLayout.visibility = View.VISIBLE
                return super.handleError(error)
            }
        })
    }

    /**
     * Asks the server to recreate the appeal. The local appealId holds the id returned in the
     * response, may be null, and hides the field of the same name.
     */
    private fun recreateAppeal() {
        loadAsync(AppealsLoader.recreateAppeal2(RecreateAppealRequest(appealId)), object : ResponseCallback<RecreateAppealResponse>(){
            override fun onSuccess(result: RecreateAppealResponse?) {
                val appealId: String? = result?.appealID
                showMessageRes(
                    R.string.modify_appeal_saved_successfully,
                    R.string.go_to_appeal
                ) {
                    // Once the user confirms the message, returns the new id under "APPEAL_ID"
                    // with result 2000 and closes this screen.
                    Intent().apply{
                        putExtra("APPEAL_ID", appealId)
                    }.also {
                        setResult(2000, it)
                        finish()
                    }
                }
            }

            override fun handleError(error: ApiException): Boolean {
                binding.alertView.alertLayout.visibility = View.VISIBLE
                return super.handleError(error)
            }
        })
    }

    /**
     * This method and the two after it set the assessment icon, text and colour: red for not
     * satisfied, green for satisfied, yellow for partially satisfied.
     */
    private fun showNotSatisfied() {
        binding.assessmentIcon.setImageResource(R.drawable.ic_not_satisfied)
        binding.assessmentText.text =
            getString(R.string.appeal_answer_assessment_not_satisfied)
        binding.assessmentText.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.zkh_red
            )
        )
    }

    private fun showSatisfied() {
        binding.assessmentIcon.setImageResource(R.drawable.ic_satisfied)
        binding.assessmentText.text = getString(R.string.appeal_answer_assessment_satisfied)
        binding.assessmentText.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.zkh_green
            )
        )
    }

    private fun showPartiallySatisfied() {
        binding.assessmentIcon.setImageResource(R.drawable.ic_partially_satisfied)
        binding.assessmentText.text =
            getString(R.string.appeal_answer_assessment_partially_satisfied)
        binding.assessmentText.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.zkh_yellow
            )
        )
    }


    /**
     * Called only when hasSingleReceiver is true, so first() always finds a receiver here. The
     * receiver is passed as JSON.
     */
    private fun openConsideration() {
        val intent = Intent(this, AppealConsiderationActivity::class.java).apply {
            putExtra("EXTRA_RECEIVER", App.gson.toJson(appealView.appealReceivers.first()))
            putExtra("EXTRA_LAST_VIEWED_DATE", appealView.lastViewedDate)
        }
        startActivityForResult(intent, 346)
    }

    /**
     * Passes the whole appeal as JSON. Request code 347 makes the result trigger a reload in
     * onActivityResult.
     */
    private fun openReceivers() {
        startActivityForResult(
            Intent(this, AppealReceiversActivity::class.java).apply {
                putExtra("EXTRA_APPEAL_VIEW", App.gson.toJson(appealView))
            },
            347
        )
    }

    /**
     * Keeps only changes whose status is not NOT_SEND and orders them newest first. Each
     * changeDate must match this pattern, or SimpleDateFormat.parse throws during sorting.
     */
    private fun setupHistory() {
        val timeFormatter = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault())

        val sentChanges = appealView.statusChanges.asSequence()
            .filter(SentStatusFilter::isSent)
            .sortedWith(DateOrderComparator(timeFormatter))
            .toList()

        // The adapter also receives the last viewed date and a listener that logs each change it
        // reports.
        actionsAdapter = AppealStatusChangesAdapter(
            this,
            appealView.lastViewedDate,
            sentChanges,
            ChangeLogger()
        )

        binding.actionsList.layoutManager = LinearLayoutManager(this)
        binding.actionsList.adapter = actionsAdapter
    }

    /**
     * Does nothing unless the appeal is EXECUTED. When it is, NOT_ASSESSED shows the rate button
     * and the three known assessments show their result. Any other assessment throws
     * IllegalArgumentException.
     */
    private fun setupAssessment() {
        if (appealView.status != AppealStatus.EXECUTED) {
            return
        }

        binding.rateLayout.visibility = View.VISIBLE

        val assessment = appealView.assessment
        val notAssessed = assessment == AppealView.Assessment.NOT_ASSESSED
        if (notAssessed) {
            showAssessButton()
        } else {
            with(binding) {
                btnRate.visibility = View.GONE
                rateView.visibility = View.VISIBLE
            }

            when (appealView.assessment) {
                AppealView.Assessment.INFORMATION_IS_RECEIVED -> showSatisfied()
                AppealView.Assessment.NO_COMPLETE_INFORMATION -> showPartiallySatisfied()
                AppealView.Assessment.ANSWER_IS_NOT_SATISFIED -> showNotSatisfied()
                else -> throw IllegalArgumentException("Wrong appeal view assessment ${appealView.assessment}")
            }

            when {
                AppealView.Assessment.INFORMATION_IS_RECEIVED == appealView.assessment -> {
                    binding.assessmentInfoIcon.visibility = View.GONE
                }
            }

            if (AppealStatus.NOT_SEND == appealView.status) {
                binding.assessmentIcon.visibility = View.GONE
            } else {
                // The decline comment only changes visibility when the info icon is tapped.
                binding.commentText.text = appealView.declineComment
                binding.assessmentInfoIcon.setOnClickListener { view -> toggleDeclineComment(view) }
            }
        }
    }

    /**
     * Binding runs after appealView is set: history first, then assessment, then topic and
     * receivers.
     */
    private fun bindAppealDetails() {
        setupHistory()
        setupAssessment()
        binding.topicText.text = appealView.topic.name
        // When there is no last status change date, the indicator and typeface stay as the layout
        // sets them.
        appealView.lastStatusChangedDate?.let {
            val statusChangeDate = parseDateTime(it)
            val lastViewed = parseDateTime(appealView.lastViewedDate)
            // The comparison uses >=, so a change made at the exact moment of the last view still
            // counts as unseen and shows the indicator in bold.
            if (statusChangeDate >= lastViewed) {
                binding.indicator.visibility = View.VISIBLE
                binding.appealReceivers.setTypeface(null, Typeface.BOLD)
            } else {
                binding.indicator.visibility = View.GONE
                binding.appealReceivers.setTypeface(null, Typeface.NORMAL)
            }
        }

        // Exactly one receiver opens consideration directly. Zero or several receivers open the
        // receivers list.
        binding.appealReceivers.setOnClickListener { view ->
            if (hasSingleReceiver()) {
                openConsideration()
            } else {
                openReceivers()
            }
        }
    }

    /**
     * The title's current visibility decides the new state, and the comment text and title are
     * always set together, so they stay in step.
     */
    private fun toggleDeclineComment(view: View) {
        val visibility = if (binding.commentTitle.visibility == View.VISIBLE) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.commentText.visibility = visibility
        binding.commentTitle.visibility = visibility
    }

    /**
     * Swaps the rating view for the rate button. The button opens the assessment screen with
     * request code 345, which onActivityResult checks for.
     */
    private fun showAssessButton() {
        binding.rateView.visibility = View.GONE
        binding.rateView.visibility = View.GONE
        binding.btnRate.visibility = View.VISIBLE
        binding.btnRate.setOnClickListener {
            Intent(this, AppealAnswerAssessActivity::class.java).apply {
                putExtra("EXTRA_APPEAL_ID", appealId)
                putExtra("EXTRA_LAST_UPDATE_UNIX_TIME", appealView.lastUpdateUnixTime)
            }.also {
                startActivityForResult(it, 345)
            }
        }
    }

    private fun hasSingleReceiver() = appealView.appealReceivers.size == 1

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.back_arrow)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * A missing extra becomes an empty string, and the load request is still sent with it.
     */
    private fun readAppealId() {
        appealId = intent.getStringExtra("EXTRA_APPEAL_ID") ?: ""
    }

    /**
     * Started without asking for a result, so returning from details does not reload the appeal.
     */
    private fun setupDetailsButton() {
        binding.btnTopic.setOnClickListener {
            val intent = Intent(this, AppealDetailsActivity::class.java).apply {
                putExtra("EXTRA_APPEAL_ID", appealId)
            }
            startActivity(intent)
        }
    }

    /**
     * Shows noDataText in the alert layout on network failure.
     */
    override fun onNetworkError() {
        binding.alertView.alertText.text = noDataText
        binding.alertView.alertLayout.visibility = View.VISIBLE
    }

    /**
     * Any returning request reloads the appeal and sets result 2000. For an assessment result of
     * REFRESH_APPEAL, it also offers to recreate the appeal. The reload starts at once, without
     * waiting for the user's answer.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == 345 && resultCode == AppealAnswerAssessActivity.REFRESH_APPEAL -> {
                showMessageDialogWithChoice(getString(R.string.common_message), getString(R.string.appeal_recreate), R.string.common_yes, R.string.common_no, {
                    recreateAppeal()
                }, null)}
        }
        //Refresh
        loadAppeal()
        setResult(2000)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns before setting content if the app state is not ready. Otherwise the content view is
     * set before any binding access, and the id is read before loadAppeal needs it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isAppStateReady()) return
        setContentView(R.layout.activity_appeal_view)
        setupToolbar()

        readAppealId()

        setupDetailsButton()

        loadAppeal()
    }

    /**
     * Writes the toString of each status change the adapter reports through FileUtils.logMessage.
     */
    private class ChangeLogger : ValueListener<AppealStatusChange> {
        override fun onChanged(item: AppealStatusChange) {
            FileUtils.logMessage(item.toString())
        }
    }

    /**
     * Reverses natural order: compare(1, 2) gives 2.compareTo(1), which is 1, so larger times sort
     * first.
     */
    private class DescendingTimeComparator : Comparator<Long> {
        override fun compare(left: Long, right: Long): Int {
            return right.compareTo(left)
        }
    }

    /**
     * Converts a change's date to epoch millis through DateUtils.parseDateOrToday.
     */
    private object ChangeTimeMapper {
        fun toMillis(change: AppealStatusChange): Long {
            return DateUtils.parseDateOrToday(change.changeDate).time
        }
    }

    /**
     * Parses both dates with the shared formatter on every comparison and puts the later date
     * first.
     */
    private class DateOrderComparator(private val formatter: SimpleDateFormat) : Comparator<AppealStatusChange> {
        override fun compare(left: AppealStatusChange, right: AppealStatusChange): Int {
            val leftTime = formatter.parse(left.changeDate)
            val rightTime = formatter.parse(right.changeDate)
            return rightTime.compareTo(leftTime)
        }
    }

    /**
     * A change counts as sent when its status is anything other than NOT_SEND.
     */
    private object SentStatusFilter {
        fun isSent(change: AppealStatusChange): Boolean {
            return change.status != AppealStatus.NOT_SEND
        }
    }

    companion object
}
