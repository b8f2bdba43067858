package ru.privatix.giszkh2dev.pay

import java.text.SimpleDateFormat
import java.util.Calendar
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.host.AppTest

/** What the payment tests read off the screens: the app's own texts and the seed's relative dates. */
abstract class PayTest : AppTest() {
    fun text(id: Int, vararg args: Any): String = host.current.getString(id, *args)

    fun tab(arrayId: Int, index: Int): String = host.current.resources.getStringArray(arrayId)[index]

    /** An amount as the app groups it ("1 131.80", with non-breaking spaces) in its rouble text. */
    fun roubles(amount: String) = text(R.string.common_roubles, amount.replace(' ', '\u00a0'))

    /** The list's subtitle of the period this many months back ("Ноябрь 2026"). */
    fun periodTitle(monthsBack: Int): String {
        val c = Calendar.getInstance().apply { add(Calendar.MONTH, -monthsBack) }
        return text(R.string.payments_subheader, tab(R.array.common_months, c[Calendar.MONTH]), c[Calendar.YEAR].toString())
    }

    /** The date this many days from today, as the seed and the lists write it. */
    fun date(days: Int): String =
        SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) }.time)
}
