/*
 * Flattens service executors into one list in which each executor row is followed by its account
 * rows, and shows the two kinds with different layouts. setExecutors builds that list, and
 * getItemViewType passes the row kind's ordinal to onCreateViewHolder to pick the layout. A tap on
 * an account row reports its organization id and account id to the AccountSelectListener. Executor
 * rows are not clickable.
 */
package ru.privatix.giszkh2dev.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.domain.PremiseServiceExecutor
import ru.privatix.giszkh2dev.views.AppTextView

class PremiseExecutorsAdapter(context: Context, val clickListener: AccountSelectListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private enum class ItemType {
        EXECUTOR,
        ACCOUNT
    }

    private inner class ListItem(val type: ItemType, val name: String, val orgId: String, val accountId: String)
    interface AccountSelectListener {
        fun onAccountSelected(orgId: String, accountId: String)
    }

    private val inflater = LayoutInflater.from(context)
    private var items = listOf<ListItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AddressViewHolder(
            if (viewType == ItemType.EXECUTOR.ordinal) inflater.inflate(R.layout.item_organizations_executor, parent, false)
            else inflater.inflate(R.layout.item_organizations_account, parent, false)
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item.type) {
            ItemType.EXECUTOR -> viewHolder.itemView
                .findViewById<AppTextView>(R.id.organizationName)
                .setText(item.name)
            else -> {
                viewHolder.itemView.findViewById<TextView>(R.id.accountNumber).text = item.name
                viewHolder.itemView.findViewById<LinearLayout>(R.id.containerLayout).setOnClickListener {
                    clickListener.onAccountSelected(item.orgId, item.accountId)
                }
            }
        }
    }

    override fun getItemCount() = items.size

    /**
     * The enum ordinal is the view type, so onCreateViewHolder compares against
     * ItemType.EXECUTOR.ordinal and treats any other value as an account.
     */
    override fun getItemViewType(position: Int) = items[position].type.ordinal

    fun setExecutors(executorsList: List<PremiseServiceExecutor>) {
        val list = mutableListOf<ListItem>()
        executorsList.forEach { executor ->
            list.add(ListItem(ItemType.EXECUTOR, executor.executorName, executor.organizationID, ""))
            // Executor rows carry an empty accountId. accounts and accountIds are paired by
            // position, and zip stops at the shorter list: accounts ["a1","a2"] with ids ["i1"]
            // give only one account row, a1 with i1.
            executor.accounts.zip(executor.accountIds).forEach { pair -> list.add(ListItem(ItemType.ACCOUNT, pair.first, executor.organizationID, pair.second)) }
        }
        items = list
    }
}
