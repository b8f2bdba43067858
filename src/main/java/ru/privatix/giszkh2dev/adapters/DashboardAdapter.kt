/*
 * Shows a list of dashboard tiles for one address in a RecyclerView. buildItems turns AddressData
 * into an ordered list of DashboardItem, choosing which tiles appear and which start in a loading
 * state, and setData replaces that list as a whole. onBindViewHolder draws each tile: an animated
 * icon until the item is marked loaded, then either an error label or an alert counter. Results
 * arrive later through updateItem, which changes the matching item in place and redraws only its
 * row, so it only has effect after a list containing that type has been built.
 */
package ru.privatix.giszkh2dev.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import kotlin.math.min
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.AddressData
import ru.privatix.giszkh2dev.models.DashboardItem
import ru.privatix.giszkh2dev.models.DashboardItem.TYPE
import ru.privatix.giszkh2dev.utils.startLooping

class DashboardAdapter(
    private val context: Context,
    data: AddressData?,
    private val clickListener: (DashboardItem) -> Unit
) : RecyclerView.Adapter<AddressViewHolder>() {

    /**
     * Built at construction; null data gives an empty list, so getItemCount is 0 until setData
     * receives an address.
     */
    private var items: List<DashboardItem> = buildItems(data)
    /**
     * Both colors are resolved once here and reused on every bind.
     */
    private val errorColor = ContextCompat.getColor(context, R.color.dashboard_info_error)
    private val successColor = ContextCompat.getColor(context, R.color.dashboard_info_success)

    private fun buildItems(data: AddressData?) = mutableListOf<DashboardItem>().apply {
        if (data == null) return@apply
        // True when accountList has at least one entry; false for both a null and an empty list.
        val notHasAccounts = data.accountList.isNullOrEmpty().not()
        // Payments is always the first tile; when accounts exist it starts unloaded, with an
        // animated icon, and waits for updateItem to set isLoaded.
        add(
            DashboardItem(
                TYPE.PAYMENTS,
                context.getString(R.string.dashboard_payments),
                R.drawable.ic_dashboard_payments,
                R.drawable.avd_dashboard_payments,
                isLoaded = !notHasAccounts
            )
        )
        // The new-account tile appears when the app state reports notHasAccounts(), or when
        // ownerSafe is set and this address has no accounts.
        if (App.stateOrNew.notHasAccounts() ||
            (data.areaSafe.ownerSafe && notHasAccounts.not())
        ) {
            add(
                DashboardItem(
                    TYPE.NEW_ACCOUNT,
                    context.getString(R.string.dashboard_new_account),
                    R.drawable.ic_dashboard_add_account,
                    R.drawable.avd_dashboard_add_account,
                    true
                )
            )
        }
        // Metering devices and organizations are added together, and only when the address has
        // accounts.
        if (notHasAccounts) {
            add(
                DashboardItem(
                    TYPE.METERING_DEVICES,
                    context.getString(R.string.dashboard_metering_devices),
                    R.drawable.ic_dashboard_metering_devices,
                    R.drawable.avd_dashboard_metering_devices
                )
            )
            add(
                DashboardItem(
                    TYPE.ORGANIZATIONS,
                    context.getString(R.string.dashboard_organizations),
                    R.drawable.ic_dashboard_organizations,
                    R.drawable.avd_dashboard_organizations,
                    true
                )
            )
        }
        // Appeals is always added; it starts loaded only when the app state has no addresses.
        add(
            DashboardItem(
                TYPE.APPEALS,
                context.getString(R.string.dashboard_appeals),
                R.drawable.ic_dashboard_appeals,
                R.drawable.avd_dashboard_appeals,
                isLoaded = App.stateOrNew.hasAddresses().not()
            )
        )
        // Voting, when present, is the last tile and depends solely on canVote().
        if (data.canVote()) {
            add(
                DashboardItem(
                    TYPE.VOTING,
                    context.getString(R.string.dashboard_voting),
                    R.drawable.ic_dashboard_voting,
                    R.drawable.avd_dashboard_voting
                )
            )
        }
    }

    private fun findItemByType(type: TYPE): DashboardItem? =
        items.find { it.type == type }

    private fun indexOfItem(item: DashboardItem) =
        items.indexOf(item)

    /**
     * Rebuilding replaces every item, so anything applied earlier through updateItem is dropped
     * and has to be applied again.
     */
    fun setData(data: AddressData?) {
        items = buildItems(data)
        notifyDataSetChanged()
    }

    /**
     * Rows are recycled, so each branch sets counter and status visibility explicitly instead of
     * relying on what a previous bind left behind.
     */
    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.itemView.apply {
            val titleText = findViewById<TextView>(R.id.titleText)
            val counterText = findViewById<TextView>(R.id.counterText)
            val statusText = findViewById<TextView>(R.id.statusText)
            val iconView = findViewById<ImageView>(R.id.icon)

            val item = items[position]

            titleText.text = item.title
            // The listener captures this item object, so changes made later through updateItem are
            // visible on click even before a rebind.
            holder.containerView.setOnClickListener {
                clickListener(item)
            }
            // An unloaded item hides both labels first; the when below shows them again if the
            // item also has an error or alerts.
            val drawable =
                if (item.isLoaded) ContextCompat.getDrawable(this@DashboardAdapter.context, item.iconResId)
                else {
                    counterText.isGone = true
                    statusText.isGone = true
                    // create can return null, in which case the icon view is left with no
                    // drawable.
                    AnimatedVectorDrawableCompat.create(this@DashboardAdapter.context, item.loadIconResId)?.also {
                        it.startLooping(holder.containerView)
                        it.start()
                    }
                }
            iconView.setImageDrawable(drawable)

            // Error takes priority over alerts: an item with both shows only the error label and
            // no counter.
            when {
                item.hasError -> {
                    statusText.setText(R.string.dashboard_info_error)
                    statusText.setTextColor(errorColor)
                    statusText.isVisible = true
                    counterText.isGone = true
                }
                item.alertsCount > 0 -> {
                    // Counts above 999 are capped, e.g. 1500 alerts displays as 999.
                    counterText.text = min(item.alertsCount, 999).toString()
                    counterText.isVisible = true
                    statusText.text = item.statusText
                    statusText.setTextColor(successColor)
                    statusText.isVisible = true
                }
                else -> {
                    counterText.isGone = true
                    statusText.isGone = true
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_dashboard, parent, false)
        return AddressViewHolder(view)
    }

    /**
     * Only the first item of the given type is changed; modifyBlock edits it in place, then the
     * row at its index is rebound.
     */
    fun updateItem(itemType: TYPE, modifyBlock: (DashboardItem) -> Unit) {
        val item = findItemByType(itemType) ?: return //если нет в списке, то и не надо
        modifyBlock(item)
        val index = indexOfItem(item)
        notifyItemChanged(index)
    }

    override fun getItemCount(): Int = items.size
}
