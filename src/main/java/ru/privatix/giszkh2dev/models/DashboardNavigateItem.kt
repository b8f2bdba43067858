/*
 * Entry in a dashboard navigation list, where TYPE separates header, item and footer rows and the
 * optional id and icon identify an item's destination.
 */
package ru.privatix.giszkh2dev.models

class DashboardNavigateItem(
    val type: TYPE,
    val id: ID? = null,
    val iconResId: Int? = null,
    val text: String
) {

    enum class TYPE {
        HEADER,
        ITEM,
        FOOTER
    }

    enum class ID {
        PAYMENTS,
        NEW_ACCOUNT,
        METERING_DEVICES,
        ORGANIZATIONS,
        DEBTS,
        APPEALS,
        VOTING,
        NEWS,
        CONSUMPTION_STATISTICS,
        CHARGES_STATISTICS,
        CONTACT_SUPPORT,
        ABOUT_APP,
        SIGN_OUT,
        USERS_AGREEMENT
    }
}
