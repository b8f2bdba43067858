/*
 * Shows voting questions as list rows and passes a tapped row's question to the onClick callback.
 * Strings and colours are read once in init, setQuestions swaps the whole list, and
 * onBindViewHolder picks the icon, info line, decision line and background from votingStatus and
 * memberDecision. formatDecision supplies the decision line for voting and finished rows. Every
 * row uses the item_voting layout and one view type.
 */
package ru.privatix.giszkh2dev.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.domain.voting.VotingQuestion
import ru.privatix.giszkh2dev.utils.DateUtils

class VotingQuestionAdapter(context: Context,
                            private val onClick: (question:VotingQuestion) -> Unit) : RecyclerView.Adapter<AddressViewHolder>() {
    private val layoutInflater: LayoutInflater
    /**
     * Empty until setQuestions is called; it holds the caller's list reference as given.
     */
    private var questions: List<VotingQuestion>
    /**
     * postedText, needToVoteText, votedText and decisionFormat are format strings, each filled
     * with one argument; finishedText and notDecidedText are shown as they are.
     */
    private val postedText: String
    private val needToVoteText: String
    private val votedText: String
    private val finishedText: String
    private val decisionFormat: String
    private val notDecidedText: String
    private val postedColor: Int
    private val needToVoteColor: Int
    private val votedColor: Int
    private val finishedColor: Int
    /**
     * backgroundColor and whiteTextColor are both used as row backgrounds: the first for FINISHED
     * rows, the second for all others.
     */
    private val backgroundColor: Int
    private val whiteTextColor: Int

    init {
        layoutInflater = LayoutInflater.from(context)
        questions = emptyList()
        postedText = context.getString(R.string.voting_status_posted)
        needToVoteText = context.getString(R.string.voting_status_goes_need_to_vote)
        votedText = context.getString(R.string.voting_status_goes_voted)
        finishedText = context.getString(R.string.voting_status_finished)
        decisionFormat = context.getString(R.string.voting_has_decision)
        notDecidedText = context.getString(R.string.voting_not_decided)

        postedColor = ContextCompat.getColor(context, R.color.voting_posted)
        needToVoteColor = ContextCompat.getColor(context, R.color.voting_goes_need_to_vote)
        votedColor = ContextCompat.getColor(context, R.color.voting_goes_voted)
        finishedColor = ContextCompat.getColor(context, R.color.voting_finished)
        backgroundColor = ContextCompat.getColor(context, R.color.light_list_background)
        whiteTextColor = ContextCompat.getColor(context, R.color.white_text)
    }

    /**
     * A decision counts only when memberDecision is non-empty and not "NOT_VOTE"; null, "" and
     * "NOT_VOTE" all give notDecidedText. Otherwise the decision text from VotingQuestion fills
     * decisionFormat. The `?: ""` only satisfies the type, because null was already excluded.
     */
    private fun formatDecision(question: VotingQuestion): String {
        return if (!TextUtils.isEmpty(question.memberDecision) && "NOT_VOTE" != question.memberDecision)
            String.format(decisionFormat, VotingQuestion.getMemberDecisionText(layoutInflater.context, question.memberDecision ?: ""))
        else
            notDecidedText
    }

    /**
     * Every row has the same type, so views of all rows can be reused for one another.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun getItemCount(): Int {
        return questions.size
    }

    /**
     * No diffing: every visible row is rebound after the list is replaced.
     */
    fun setQuestions(questions: List<VotingQuestion>) {
        this.questions = questions
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        val view = layoutInflater.inflate(R.layout.item_voting, parent, false)
        return AddressViewHolder(view)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val question = questions[position]
        // Views are looked up by id on each bind and each is null-checked, so a layout without one
        // of them still binds the rest.
        val questionText = holder.itemView.findViewById<TextView>(R.id.questionText)
        if (null != questionText) {
            var text = question.questionName ?: ""
            // substring(0..14) is an inclusive range of 15 characters, so a 20-character name
            // becomes 15 characters plus "...", 18 in all, while a name of exactly 15 is kept.
            if (text.length > 15) {
                text = text.substring(0..14) + "..."
            }
            questionText.text = text
        }

        // Only CREATED, POSTED and GOES have their own branches; FINISHED, null and any other
        // status take the finished branch.
        when (question.votingStatus) {
            "CREATED", "POSTED" -> {
                // A row that has not started shows its begin date and no decision line.
                val iconImage = holder.itemView.findViewById<ImageView>(R.id.iconImage)
                iconImage?.setImageResource(R.drawable.ic_voting_posted)
                val infoText= holder.itemView.findViewById<TextView>(R.id.infoText)
                if (null != infoText) {
                    infoText.text = String.format(postedText, DateUtils.formatTimeDate(question.votingBeginDate))
                    infoText.setTextColor(postedColor)
                }
                val decisionText = holder.itemView.findViewById<TextView>(R.id.decisionText)
                if (null != decisionText) {
                    // The row view may be reused from a row that showed a decision, so the line
                    // must be hidden here and set visible again in the other branches.
                    decisionText.visibility = View.GONE
                }
            }
            "GOES" -> {
                // Same test as in formatDecision: a voting row shows the end date with the voted
                // or the need-to-vote text and colour.
                if (!TextUtils.isEmpty(question.memberDecision) && "NOT_VOTE" != question.memberDecision) {
                    val iconImage = holder.itemView.findViewById<ImageView>(R.id.iconImage)
                    iconImage?.setImageResource(R.drawable.ic_voting_goes_voted)

                    val infoText= holder.itemView.findViewById<TextView>(R.id.infoText)
                    if (null != infoText) {
                        infoText.text = String.format(votedText, DateUtils.formatTimeDate(question.votingEndDate))
                        infoText.setTextColor(votedColor)
                    }
                    val decisionText = holder.itemView.findViewById<TextView>(R.id.decisionText)
                    if (null != decisionText) {
                        decisionText.visibility = View.VISIBLE
                        // Because of the test above, formatDecision always returns the formatted
                        // decision here.
                        decisionText.text = formatDecision(question)
                    }
                } else {
                    val iconImage = holder.itemView.findViewById<ImageView>(R.id.iconImage)
                    iconImage?.setImageResource(R.drawable.ic_voting_goes_need_to_vote)

                    val infoText= holder.itemView.findViewById<TextView>(R.id.infoText)
                    if (null != infoText) {
                        infoText.text = String.format(needToVoteText, DateUtils.formatTimeDate(question.votingEndDate))
                        infoText.setTextColor(needToVoteColor)
                    }
                    val decisionText = holder.itemView.findViewById<TextView>(R.id.decisionText)
                    if (null != decisionText) {
                        decisionText.visibility = View.VISIBLE
                        // Here formatDecision always returns notDecidedText, so the row says no
                        // decision was made.
                        decisionText.text = formatDecision(question)
                    }
                }
            }
            else -> {
                // Finished rows show finishedText without any date and still show the member's
                // decision or notDecidedText.
                val iconImage = holder.itemView.findViewById<ImageView>(R.id.iconImage)
                iconImage?.setImageResource(R.drawable.ic_voting_finished)

                val infoText = holder.itemView.findViewById<TextView>(R.id.infoText)
                if (null != infoText) {
                    infoText.text = finishedText
                    infoText.setTextColor(finishedColor)
                }
                val decisionText= holder.itemView.findViewById<TextView>(R.id.decisionText)
                if (null != decisionText) {
                    decisionText.visibility = View.VISIBLE
                    decisionText.text = formatDecision(question)
                }
            }
        }
        // Only the exact status "FINISHED" gets the light background; a null or unknown status
        // gets the finished icon but the white background.
        holder.itemView.setBackgroundColor(if (question.votingStatus == "FINISHED")
            backgroundColor else whiteTextColor)

        // The listener is replaced on each bind and captures the question bound at that moment.
        holder.itemView.setOnClickListener { onClick.invoke(question) }
    }
}
