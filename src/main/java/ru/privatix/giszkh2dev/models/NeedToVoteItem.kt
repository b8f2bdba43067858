/*
 * Renders a static voting block with three decision buttons and reports the chosen decision string
 * to the callback.
 */
package ru.privatix.giszkh2dev.models

import android.view.View

import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.views.AppButton

class NeedToVoteItem(private val onClick: (String) -> Unit) : Item() {
    override fun getLayout(): Int = R.layout.view_voting_details_need_to_vote

    /**
     * Listeners are attached once per created view rather than in bind; a button missing from the
     * layout is skipped silently.
     */
    override fun createViewHolder(itemView: View): ViewHolder {
        itemView.findViewById<AppButton>(R.id.decision_true_btn)?.setOnClickListener {
            onClick("TRUE")
        }
        itemView.findViewById<AppButton>(R.id.decision_false_btn)?.setOnClickListener {
            onClick("FALSE")
        }
        itemView.findViewById<AppButton>(R.id.decision_abstent_btn)?.setOnClickListener {
            onClick("ABSTENT")
        }
        return super.createViewHolder(itemView)
    }

    /**
     * Nothing varies per position, so rebinding changes nothing.
     */
    override fun bind(holder: ViewHolder, position: Int) {
        // nothing
    }
}
