/*
 * Renders a voting result row: an icon and title saying whether a decision was made, followed by
 * the member's decision text.
 */
package ru.privatix.giszkh2dev.models

import android.widget.ImageView
import android.widget.TextView

import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.domain.voting.VotingQuestion
import ru.privatix.giszkh2dev.views.AppTextView

class VotedItem(
  private val isDecisionMade: Boolean,
  private val voted: String?,
  private val competent: String?
) : Item() {
  override fun getLayout() = R.layout.view_voting_details_voted

  /**
   * Every view lookup may return null and each update uses a safe call, so a view missing from the
   * layout is skipped rather than causing a crash.
   */
  override fun bind(holder: ViewHolder, position: Int) {
    val decisionTitleTextView: TextView? = holder.containerView.findViewById(R.id.title_decision_text)
    val decisionImageView: ImageView? = holder.containerView.findViewById(R.id.decision_image)
    val decisionTextView: AppTextView? = holder.containerView.findViewById(R.id.decision_text)

    if (isDecisionMade) {
      decisionTitleTextView?.setText(R.string.voting_details_decision_voted)
      decisionImageView?.setImageResource(R.drawable.ic_decision_voted)
    } else {
      decisionTitleTextView?.setText(R.string.voting_details_decision_do_not_voted)
      decisionImageView?.setImageResource(R.drawable.ic_decision_not_voted)
    }

    val context = holder.containerView.context
    // If getMemberDecisionText gives null for the vote, the generic "did not vote" string is
    // shown. This text does not depend on isDecisionMade, which only picks the title and the icon.
    decisionTextView?.text = VotingQuestion.getMemberDecisionText(context, voted)
      ?: context.getString(R.string.common_voting_decision_not_vote)
  }
}
