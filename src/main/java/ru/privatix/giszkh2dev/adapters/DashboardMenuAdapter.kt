/*
 * Builds and renders the dashboard's side menu as a RecyclerView list with a header, navigation
 * rows and a footer. buildMenuItems builds the list from App.stateOrNew, and refreshItems swaps it
 * in, so the adapter shows no rows until refreshItems is first called. Each row's TYPE ordinal is
 * its view type. onCreateViewHolder turns that ordinal back into one of three layouts, and
 * onBindViewHolder fills the layout. Taps on navigation rows go to clickListener with that row's
 * item, and taps on the header's account view go to accountClickListener.
 */
package ru.privatix.giszkh2dev.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.BuildConfig
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.AddressData
import ru.privatix.giszkh2dev.models.DashboardNavigateItem
import ru.privatix.giszkh2dev.models.DashboardNavigateItem.ID
import ru.privatix.giszkh2dev.models.DashboardNavigateItem.TYPE
import ru.privatix.giszkh2dev.models.User
import ru.privatix.giszkh2dev.utils.setOnSafeClickListener

/**
 * clickListener receives the tapped DashboardNavigateItem, so callers branch on its ID.
 * accountClickListener takes no arguments and is wired only from the header row.
 */
class DashboardMenuAdapter(private val context: Context,
                           data: AddressData? = null,
                           private val clickListener: (DashboardNavigateItem) -> Unit,
                           private val accountClickListener: () -> Unit
) :
    RecyclerView.Adapter<AddressViewHolder>() {

    /**
     * Starts empty and is only replaced as a whole list in refreshItems, never edited in place.
     */
    private var items = emptyList<DashboardNavigateItem>()
    private val layoutInflater = LayoutInflater.from(context)

    /**
     * The header always comes first and the footer last; the middle depends on whether the current
     * user equals User.PATRIAL. Without that user the menu is header, contact support, agreement,
     * about, sign out and footer, which is 6 rows. With it, five rows are always added, two pairs
     * depend on hasAccounts and voting depends on canVote, so the full list reaches 16 rows.
     */
    private fun buildMenuItems() : List<DashboardNavigateItem> {
        val items = mutableListOf<DashboardNavigateItem>()
        with(items) {
            add(DashboardNavigateItem(
                TYPE.HEADER,
                text = context.getString(R.string.dashboard_menu_header)
            ))

            if(User.PATRIAL == App.stateOrNew.user) {
                // Read once and reused by both account-dependent groups, so within one build they
                // appear or disappear together.
                val hasAccounts = App.stateOrNew.hasAccounts()
                add(DashboardNavigateItem(
                    TYPE.ITEM, ID.PAYMENTS,
                    R.drawable.ic_menu_payment,
                    context.getString(R.string.dashboard_menu_payments)
                ))
                add(DashboardNavigateItem(
                    TYPE.ITEM, ID.NEW_ACCOUNT,
                    R.drawable.ic_menu_add_account,
                    context.getString(R.string.dashboard_menu_new_account)
                ))
                if(hasAccounts) {
                    add(DashboardNavigateItem(
                        TYPE.ITEM, ID.METERING_DEVICES,
                        R.drawable.ic_menu_metering_devices,
                        context.getString(R.string.dashboard_menu_metering_devices)
                    ))
                    add(DashboardNavigateItem(TYPE.ITEM, ID.ORGANIZATIONS,
                        R.drawable.ic_menu_organizations,
                        context.getString(R.string.dashboard_menu_organizations)
                    ))
                }
                add(DashboardNavigateItem(TYPE.ITEM, ID.DEBTS,
                    R.drawable.ic_debts_requests,
                    context.getString(R.string.dashboard_menu_debts)
                ))
                add(DashboardNavigateItem(TYPE.ITEM, ID.APPEALS,
                    R.drawable.ic_menu_appeals,
                    context.getString(R.string.dashboard_menu_appeals)
                ))
                // Voting appears if at least one value in addressDataMap can vote; an empty map
                // hides it.
                if(App.stateOrNew.addressDataMap.values.any { it.canVote() }) {
                    add(DashboardNavigateItem(
                        TYPE.ITEM, ID.VOTING,
                        R.drawable.ic_menu_voting,
                        context.getString(R.string.dashboard_menu_voting)
                    ))
                }
                add(DashboardNavigateItem(
                    TYPE.ITEM, ID.NEWS,
                    R.drawable.ic_menu_news,
                    context.getString(R.string.dashboard_menu_news)
                ))
                if(hasAccounts) {
                    add(DashboardNavigateItem(
                        TYPE.ITEM, ID.CONSUMPTION_STATISTICS,
                        R.drawable.ic_menu_statistics,
                        context.getString(R.string.dashboard_menu_consumption_statistics)
                    ))
                    add(DashboardNavigateItem(
                        TYPE.ITEM, ID.CHARGES_STATISTICS,
                        R.drawable.ic_menu_statistics,
                        context.getString(R.string.dashboard_menu_charges_statistics)
                    ))
                }
            }
            add(DashboardNavigateItem(
                TYPE.ITEM, ID.CONTACT_SUPPORT,
                R.drawable.ic_contact_support,
                context.getString(R.string.dashboard_menu_contact_support)
            ))
            add(DashboardNavigateItem(
                TYPE.ITEM, ID.USERS_AGREEMENT,
                R.drawable.ic_users_agreement,
                context.getString(R.string.dashboard_menu_users_agreement)
            ))
            add(DashboardNavigateItem(
                TYPE.ITEM, ID.ABOUT_APP,
                R.drawable.ic_menu_about_app,
                context.getString(R.string.dashboard_menu_about_app)
            ))
            add(DashboardNavigateItem(
                TYPE.ITEM, ID.SIGN_OUT,
                R.drawable.ic_menu_signout,
                context.getString(R.string.dashboard_menu_signout)
            ))
            // The footer string is a format string filled with the build's version name.
            add(
                DashboardNavigateItem(
                    TYPE.FOOTER,
                    text = context.getString(R.string.dashboard_menu_footer, BuildConfig.VERSION_NAME)))
        }
        return items
    }

    /**
     * Nothing else fills items, so this must run before the menu shows anything, and again
     * whenever the state read by buildMenuItems changes. notifyDataSetChanged redraws every row
     * rather than a diff.
     */
    fun refreshItems() {
        items = buildMenuItems()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The enum ordinal doubles as the view type; onCreateViewHolder compares against the same
     * ordinals, so both sides stay in step.
     */
    override fun getItemViewType(position: Int) = items[position].type.ordinal

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val item = items[position]
        when(item.type) {
            TYPE.HEADER -> {
                holder.itemView.findViewById<TextView>(R.id.header).text = item.text
                // The header's account view goes to accountClickListener, separate from the
                // per-row clickListener.
                holder.itemView.findViewById<View>(R.id.account).setOnSafeClickListener { accountClickListener.invoke() }
            }
            TYPE.ITEM -> {
                // The icon is set only when the item carries a resource id.
                item.iconResId?.let { iconResId ->
                    holder.itemView.findViewById<AppCompatImageView>(R.id.icon)
                        .setImageDrawable(ContextCompat.getDrawable(context, iconResId))
                }

                holder.itemView.findViewById<TextView>(R.id.navigateText).text = item.text

                // The lambda captures the item bound at this moment, and rebinding the holder
                // replaces the listener with one for the new item.
                holder.containerView.setOnClickListener { clickListener.invoke(item) }
            }
            TYPE.FOOTER -> with(holder.itemView.findViewById<TextView>(R.id.footerText)) {
                text = item.text
                // Re-measures the footer after its text changes, using measureText from
                // TextViewUtilsKt.
                measureText()
            }
        }
    }

    /**
     * Any view type other than the header or footer ordinal gets the navigation row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        return when(viewType) {
            TYPE.HEADER.ordinal -> AddressViewHolder(
                layoutInflater.inflate(R.layout.item_menu_header, parent, false))
            TYPE.FOOTER.ordinal -> AddressViewHolder(
                layoutInflater.inflate(R.layout.item_menu_footer, parent, false))
            else -> AddressViewHolder(
                layoutInflater.inflate(R.layout.item_menu_item, parent, false))
        }
    }
}
