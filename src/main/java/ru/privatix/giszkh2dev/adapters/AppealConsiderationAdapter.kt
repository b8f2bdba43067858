/*
 * Renders an appeal's consideration history as a RecyclerView list with four row kinds: a receiver
 * header, a plain message, action changes and answers. Each item's type picks both the layout (its
 * ordinal is the view type) and a bind routine, and the item's tag is cast to the model that
 * routine expects. Action and answer rows share bindCommonFields, which compares the row's date
 * with stringLastViewedDate to decide whether to bold the title and show the indicator. Localized
 * strings and the red color are read once at construction and reused on every bind.
 */
package ru.privatix.giszkh2dev.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.AppealConsiderationItem
import ru.privatix.giszkh2dev.models.domain.appeals.AppealActionChange
import ru.privatix.giszkh2dev.models.domain.appeals.AppealAnswer
import ru.privatix.giszkh2dev.models.domain.appeals.AppealReceiver
import ru.privatix.giszkh2dev.models.domain.appeals.AppealStatus
import ru.privatix.giszkh2dev.utils.DateUtils
import ru.privatix.giszkh2dev.utils.FormatUtils
import java.util.Calendar

/**
 * stringLastViewedDate is the "new information" threshold, parsed with FormatUtils.parseDateTime
 * on every bind. Rows dated at or after it are marked new. Positions from bind, view type and
 * click all index straight into items.
 */
class AppealConsiderationAdapter(
    context: Context,
    private val stringLastViewedDate: String,
    private val items: List<AppealConsiderationItem>,
    private val onClick: (AppealConsiderationItem) -> Unit
) : RecyclerView.Adapter<AddressViewHolder>()
{

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Applied only to the planned date of a receiver that is not yet executed and whose planned
     * date has passed.
     */
    private val redColor = ContextCompat.getColor(context, R.color.zkh_red)
    private val plannedDateUndefined = context.getString(R.string.appeal_consideration_planned_date_undefined)
    private val performerUndefined = context.getString(R.string.appeal_consideration_planned_performer_undefined)
    private val actualDateLabel = context.getString(R.string.appeal_consideration_actual_date)
    private val plannedDateLabel = context.getString(R.string.appeal_consideration_planned_date)
    /**
     * Both number patterns are format strings that take one argument, answer.number, through
     * String.format.
     */
    private val numberPattern = context.getString(R.string.appeal_consideration_number_pattern)
    private val additionalNumberPattern = context.getString(R.string.appeal_consideration_additional_number_pattern)
    private val redirectToAnotherOrg = context.getString(R.string.appeal_consideration_redirect_to_another_org)
    private val redirectToNotRegOrg = context.getString(R.string.appeal_consideration_redirect_to_not_reg_org)
    private val redirectFrom = context.getString(R.string.appeal_consideration_redirect_from)
    private val answerNotRequired = context.getString(R.string.appeal_consideration_answer_is_not_required)
    private val prolonged = context.getString(R.string.appeal_consideration_prolonged)
    private val changeExecutor = context.getString(R.string.appeal_consideration_change_executor)
    private val complaintCreated = context.getString(R.string.appeal_consideration_complaint_was_created)

    private fun bindActionChange(holder: AddressViewHolder, actionChange: AppealActionChange) {
        // The when is exhaustive over ActionType, so each new action type needs its own label here
        // before this compiles.
        val translatedActionType = when (actionChange.actionType) {
            AppealActionChange.ActionType.REDIRECTED_TO -> redirectToAnotherOrg
            AppealActionChange.ActionType.REDIRECTED_FROM -> redirectFrom
            AppealActionChange.ActionType.PROLONGED -> prolonged
            AppealActionChange.ActionType.ANSWER_IS_NOT_REQUIRED -> answerNotRequired
            AppealActionChange.ActionType.REDIRECTED_TO_NOT_REG_ORG -> redirectToNotRegOrg
            AppealActionChange.ActionType.COMPLAINT_WAS_CREATED -> complaintCreated
            AppealActionChange.ActionType.CHANGE_EXECUTOR -> changeExecutor
        }
        // The action date is used both for the shown date and for the new-information check
        // against stringLastViewedDate.
        bindCommonFields(holder, R.drawable.ic_appeal_action_change, translatedActionType, actionChange.actionDate)
    }

    private fun bindAnswer(holder: AddressViewHolder, answer: AppealAnswer) {
        // PLAIN and COMPLAINT answers share one number pattern, and ADDITIONAL answers use their
        // own.
        val translatedNumber = when (answer.answerType) {
            AppealAnswer.AnswerType.PLAIN, AppealAnswer.AnswerType.COMPLAINT -> String.format(numberPattern, answer.number)
            AppealAnswer.AnswerType.ADDITIONAL -> String.format(additionalNumberPattern, answer.number)
        }
        bindCommonFields(holder, R.drawable.ic_appeal_answer, translatedNumber, answer.lastUpdateDate)
    }

    private fun bindReceiver(holder: AddressViewHolder, receiver: AppealReceiver) {
        val actualDate: TextView = holder.itemView.findViewById(R.id.actualDate)
        val plannedDate: TextView = holder.itemView.findViewById(R.id.plannedDate)
        val performerLabel: TextView = holder.itemView.findViewById(R.id.performerLabel)
        val performer: TextView = holder.itemView.findViewById(R.id.performer)
        val message: TextView = holder.itemView.findViewById(R.id.message)
        val newInfoIndicator: View = holder.itemView.findViewById(R.id.newInfoIndicator)

        // A blank factual date hides the field. Otherwise the date is put into the actual-date
        // label pattern.
        if (receiver.factualAnswerDate.isBlank()) {
            actualDate.visibility = View.GONE
        } else {
            actualDate.text = String.format(actualDateLabel, receiver.factualAnswerDate)
        }

        // With no planned date the header shows the undefined text and reveals the message view.
        // This branch does no overdue coloring and no new-information marking.
        if (receiver.plannedAnswerDate.isBlank()) {
            plannedDate.text = plannedDateUndefined
            performerLabel.text = holder.itemView.context.getString(
                if (receiver.receiverAppealStatus != AppealStatus.EXECUTED)
                    R.string.appeal_consideration_performer_label
                else
                    R.string.appeal_consideration_performer_done_label
            )
            // A blank planned executor is replaced by the "undefined performer" text, in this
            // branch and in the other one.
            performer.text = receiver.plannedExecutor.let { if (it.isBlank()) performerUndefined else it }
            message.visibility = View.VISIBLE
        } else {
            message.visibility = View.GONE
            plannedDate.text = String.format(plannedDateLabel, receiver.plannedAnswerDate)
            // Overdue check: the status is not EXECUTED and the parsed planned date is before the
            // current moment. For example, a planned date of yesterday on an open appeal turns the
            // text red, while the same date on an executed appeal stays uncolored.
            if (receiver.receiverAppealStatus != AppealStatus.EXECUTED &&
                DateUtils.parseDateTimeRuSafe(receiver.plannedAnswerDate).before(Calendar.getInstance()))
            {
                plannedDate.setTextColor(redColor)
            }
            performerLabel.text = holder.itemView.context.getString(
                if (receiver.receiverAppealStatus != AppealStatus.EXECUTED)
                    R.string.appeal_consideration_performer_label
                else
                    R.string.appeal_consideration_performer_done_label
            )
            performer.text = receiver.plannedExecutor.let { if (it.isBlank()) performerUndefined else it }

            // A receiver with no recorded action date is always treated as new, with a bold
            // performer and a visible indicator.
            if (receiver.lastActionDate == null) {
                performer.setTypeface(null, Typeface.BOLD)
                newInfoIndicator.visibility = View.VISIBLE
            } else receiver.lastActionDate?.let { lastActionDate ->
                if (FormatUtils.parseDateTime(lastActionDate)
                        .compareTo(FormatUtils.parseDateTime(stringLastViewedDate)) >= 0
                ) {
                    newInfoIndicator.visibility = View.VISIBLE
                    performer.setTypeface(null, Typeface.BOLD)
                } else {
                    newInfoIndicator.visibility = View.GONE
                    performer.setTypeface(null, Typeface.NORMAL)
                }
            }
        }
    }

    private fun bindCommonFields(holder: AddressViewHolder, iconRes: Int, translatedText: String, lastUpdateDate: String) {
        val icon: ImageView = holder.itemView.findViewById(R.id.icon)
        val title: TextView = holder.itemView.findViewById(R.id.title)
        val date: TextView = holder.itemView.findViewById(R.id.date)
        val newInfoIndicator: View = holder.itemView.findViewById(R.id.indicator)

        icon.setImageResource(iconRes)
        title.text = translatedText
        // show only the date part of a date-time string
        date.text = lastUpdateDate.let { if (it.length > 10) it.substring(0, 10) else it }

        // The same rule as for receivers applies here: an update dated at or after the last-viewed
        // time gets a bold title and a visible indicator, and anything older is reset to normal
        // and hidden.
        if (FormatUtils.parseDateTime(lastUpdateDate).compareTo(FormatUtils.parseDateTime(stringLastViewedDate)) >= 0) {
            newInfoIndicator.visibility = View.VISIBLE
            title.setTypeface(null, Typeface.BOLD)
        } else {
            title.setTypeface(null, Typeface.NORMAL)
            newInfoIndicator.visibility = View.GONE
        }
    }

    private fun bindMessage(holder: AddressViewHolder, message: String) {
        holder.itemView.findViewById<TextView>(R.id.message).text = message
    }

    private fun onItemClick(holder: AddressViewHolder, view: View) {
        // adapterPosition is NO_POSITION while the holder's item is being removed or a layout is
        // pending. The click is dropped then instead of indexing items with -1.
        if (holder.adapterPosition != RecyclerView.NO_POSITION) {
            onClick(items[holder.adapterPosition])
        }
    }

    override fun onBindViewHolder(holder: AddressViewHolder, pos: Int) {
        // Each `return` after a failed cast leaves onBindViewHolder at once, so a tag of the wrong
        // class leaves the row showing whatever it was bound to last.
        with(items[pos]) {
            when (type) {
                AppealConsiderationItem.Type.HEADER -> bindReceiver(holder, tag as? AppealReceiver ?: return)
                AppealConsiderationItem.Type.MESSAGE -> bindMessage(holder, tag as? String ?: return)
                AppealConsiderationItem.Type.ACTION -> bindActionChange(holder, tag as? AppealActionChange ?: return)
                AppealConsiderationItem.Type.ANSWER -> bindAnswer(holder, tag as? AppealAnswer ?: return)
            }
        }
    }

    /**
     * type is the ordinal returned by getItemViewType. ACTION and ANSWER both fall through to the
     * generic layout with icon, title, date and indicator views.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): AddressViewHolder {
        val layoutId = when (type) {
            AppealConsiderationItem.Type.HEADER.ordinal -> R.layout.item_appeal_consideration_header
            AppealConsiderationItem.Type.MESSAGE.ordinal -> R.layout.item_appeal_consideration_message
            else -> R.layout.item_appeal_consideration
        }
        return AddressViewHolder(layoutInflater.inflate(layoutId, parent, false)).apply {
            // The listener is attached once per created holder. onItemClick reads the holder's
            // position at click time, so a recycled holder reports its current item.
            itemView.setOnClickListener { onItemClick(this, it) }
        }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].type.ordinal

}
