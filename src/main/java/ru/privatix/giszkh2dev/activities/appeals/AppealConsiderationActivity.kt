/*
 * Shows what happened to one appeal at one receiver, which arrives as JSON in the intent. The list
 * starts with a header. The receiver's answers and action changes follow, merged and sorted newest
 * first, in a RecyclerView. Tapping an answer or an action opens its detail screen and passes the
 * item's tag serialized back to JSON. A receiver of type NOT_REG_ORGANIZATION gets only an info
 * message and no list.
 */
package ru.privatix.giszkh2dev.activities.appeals

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.adapters.AppealConsiderationAdapter
import ru.privatix.giszkh2dev.databinding.ActivityAppealConsiderationBinding
import ru.privatix.giszkh2dev.models.AppealConsiderationItem
import ru.privatix.giszkh2dev.models.domain.appeals.AppealActionChange
import ru.privatix.giszkh2dev.models.domain.appeals.AppealAnswer
import ru.privatix.giszkh2dev.models.domain.appeals.AppealReceiver
import ru.privatix.giszkh2dev.models.domain.appeals.ReceiverType
import ru.privatix.giszkh2dev.utils.DateUtils

class AppealConsiderationActivity : BaseActivity() {

    private val binding: ActivityAppealConsiderationBinding by viewBinding(ActivityAppealConsiderationBinding::bind)

    /**
     * The header is added before sorting, so it always stays first, even when there are no answers
     * or actions.
     */
    private fun showItems_(receiver: AppealReceiver, lastViewDate: String) {
        val items = ArrayList<AppealConsiderationItem>()
        items.add(AppealConsiderationItem.makeHeader(receiver))
        // A null answer or action list counts as empty; the sequences are mapped lazily when the
        // merged sequence is sorted.
        val answers = (receiver.answers ?: ArrayList())
            .asSequence()
            .map(AnswerItemMapper)
        val actions = (receiver.appealActionChanges ?: ArrayList())
            .asSequence()
            .map(ActionItemMapper)
        // Newest answers and actions first
        items.addAll((answers + actions).sortedWith(
            DateComparator()))
        // The list is never empty because of the header; the shadow is hidden only when the last
        // item is of type MESSAGE.
        binding.listShadow.visibility = if (items.last().type == AppealConsiderationItem.Type.MESSAGE)
            View.GONE else View.VISIBLE
        setupAdapter(items, lastViewDate)
    }

    private fun setupAdapter(items: List<AppealConsiderationItem>, lastViewDate: String) {
        // Taps on items other than answers and actions, such as the header, do nothing; answer
        // screens also get the receiver JSON unchanged from this screen's intent.
        binding.list.adapter =
            AppealConsiderationAdapter(this, lastViewDate, items) { item ->
                when (item.type) {
                    AppealConsiderationItem.Type.ANSWER ->
                        startActivity(
                            Intent(
                                this@AppealConsiderationActivity,
                                AppealAnswerActivity::class.java
                            ).putExtra("EXTRA_APPEAL_ANSWER", App.gson.toJson(item.tag))
                                .putExtra("EXTRA_APPEAL_RECEIVER", intent.getStringExtra("EXTRA_RECEIVER"))
                        )
                    AppealConsiderationItem.Type.ACTION ->
                        startActivity(
                            Intent(
                                this@AppealConsiderationActivity,
                                AppealActionActivity::class.java
                            ).putExtra("EXTRA_APPEAL_ACTION", App.gson.toJson(item.tag))
                        )
                    else -> {
                    }
                }
            }
        binding.list.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Passes o2 before o1 to compareValues, so later dates sort first, e.g. 10 March comes before
     * 9 March; both items must be non-null.
     */
    private class DateComparator : Comparator<AppealConsiderationItem> {
        override fun compare(o1: AppealConsiderationItem?, o2: AppealConsiderationItem?) =
            compareValues(
                DateUtils.parseDateOrToday(o2!!.date).time,
                DateUtils.parseDateOrToday(o1!!.date).time
            )
    }

    /**
     * Function objects passed to Sequence.map so that each source type becomes a list item.
     */
    private object AnswerItemMapper : (AppealAnswer) -> AppealConsiderationItem {
        override fun invoke(answer: AppealAnswer) = AppealConsiderationItem.makeAnswer(answer)
    }

    private object ActionItemMapper : (AppealActionChange) -> AppealConsiderationItem {
        override fun invoke(action: AppealActionChange) = AppealConsiderationItem.makeAction(action)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.back_arrow)
            setDisplayHomeAsUpEnabled(true)
        }
    }


    private fun loadReceiver() {
        // The receiver JSON is read from the same extra that is later forwarded to answer screens;
        // a missing last-viewed date is passed on as "".
        val receiver =
            App.gson
                .fromJson(intent.getStringExtra("EXTRA_RECEIVER"), AppealReceiver::class.java)
        val lastViewDate = intent.getStringExtra("EXTRA_LAST_VIEWED_DATE") ?: ""
        if (receiver.receiverType == ReceiverType.NOT_REG_ORGANIZATION)
            binding.infoMessage.visibility = View.VISIBLE
        else
            showItems_(receiver, lastViewDate)
    }

    /**
     * setContentView runs before the toolbar setup and loadReceiver, since both use the bound
     * views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appeal_consideration)
        setupToolbar()

        loadReceiver()
    }

    companion object
}
