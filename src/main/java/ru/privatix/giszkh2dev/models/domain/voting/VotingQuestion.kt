/*
 * Describes one question of a vote: its status, name, dates and the current member's decision,
 * each as a nullable string matched against companion constants. questionTypeSafe substitutes an
 * empty type when none was supplied. hasUserDecision treats a missing, empty or NOT_VOTE value as
 * no decision. getMemberDecisionText turns the four decision codes into localized strings through
 * an Android Context.
 */
package ru.privatix.giszkh2dev.models.domain.voting

import android.content.Context
import android.text.TextUtils
import ru.privatix.giszkh2.R

class VotingQuestion(
    var questionID: String? = null,

    var messageID: String? = null,

    var protocolID: String? = null,

    /**
     * Status	Статус вопроса
     * CREATED	Создан
     * GOES	Голосование
     * FINISHED	Завершено
     * POSTED	Опубликовано
     */
    var votingStatus: String? = null,

    var questionName: String? = null,

    var majorRepairsFormingMethod: String? = null,

    var votingBeginDate: String? = null,

    var votingEndDate: String? = null,

    var memberDecision: String? = null,

    private val questionType: VotingQuestionType? = null
) {
    /**
     * When questionType is null, a new VotingQuestionType with both fields null is created on
     * every call; it is not stored back.
     */
    val questionTypeSafe: VotingQuestionType get() {
        return questionType ?: VotingQuestionType()
    }

    /**
     * Example: null, "" and "NOT_VOTE" give false, while "ABSTENT", "TRUE" or "FALSE" give true,
     * so abstaining counts as a recorded decision.
     */
    fun hasUserDecision(): Boolean {
        return memberDecision != null &&
                !TextUtils.isEmpty(memberDecision) &&
                DECISION_NOT_VOTE != memberDecision
    }


    companion object {
        /**
         * Общее имя статуса
         *
         * Created	Создан
         * Goes	Голосование
         * Finished	Завершено
         * Posted	Опубликовано
         */
        const val STATUS_CREATED = "CREATED"
        const val STATUS_GOES = "GOES"
        const val STATUS_FINISHED = "FINISHED"
        const val STATUS_POSTED = "POSTED"

        /**
         * MemberDecision	Решение участника
         * NOT_VOTE	Не голосовал
         * ABSTENT	Воздержался
         * TRUE	За
         * FALSE	Против
         */
        const val DECISION_NOT_VOTE = "NOT_VOTE"
        const val DECISION_ABSTENT = "ABSTENT"
        const val DECISION_TRUE = "TRUE"
        const val DECISION_FALSE = "FALSE"


        /**
         * text starts as the raw code, so null stays null and an unrecognised code such as "OTHER"
         * is returned unchanged; only the four known codes are swapped for their string resources.
         */
        fun getMemberDecisionText(context: Context, memberDecision: String?): String? {
            var text = memberDecision
            if (memberDecision != null)
                when (memberDecision) {
                    DECISION_NOT_VOTE -> text =
                        context.getString(R.string.common_voting_decision_not_vote)

                    DECISION_ABSTENT -> text =
                        context.getString(R.string.common_voting_decision_abstent)

                    DECISION_TRUE -> text = context.getString(R.string.common_voting_decision_true)

                    DECISION_FALSE -> text =
                        context.getString(R.string.common_voting_decision_false)
                }
            return text
        }
    }
}
