/*
 * Tests the payments list: unpaid and paid documents grouped by period, the paid history paged
 * back by year with pull to refresh, filtering to one organization's account, the rule that a
 * document stays unpaid while any sum is left, and the amount and rouble formatting. Each screen
 * test edits the test server's seeded documents before sign-in where it needs other data, then
 * reaches the list from the dashboard. Period titles and dates are computed relative to today
 * through PayTest, so the seed's documents must be placed relative to today as well. The list
 * needs the ShadowNavigateUp shadow for the Up step of the first test.
 */
package ru.privatix.giszkh2dev.pay

import android.content.Intent
import android.text.Spanned
import android.text.style.MetricAffectingSpan
import android.view.View
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.DashboardActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentDetailsActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentsActivity
import ru.privatix.giszkh2dev.host.ShadowNavigateUp
import ru.privatix.giszkh2dev.misc.Money
import ru.privatix.giszkh2dev.utils.FieldUtils
import java.text.SimpleDateFormat
import java.util.Calendar

/** Unpaid and paid payment documents by period, and the rules they are listed by. */
@Config(shadows = [ShadowNavigateUp::class])
class PaymentsTest : PayTest() {
    /**
     * The app groups thousands with non-breaking spaces, so plain spaces in the argument are
     * swapped before formatting, as roubles does.
     */
    private fun leftToPay(amount: String) = text(R.string.payments_left_to_pay, amount.replace(' ', '\u00a0'))

    @Test
    fun unpaidAndPaidDocumentsPageBackByPeriod() {
        signIn()
        host.click(text(R.string.dashboard_payments))
        assertTrue(host.current is PaymentsActivity)
        val unpaid = host.texts()
        // The two unpaid documents, of 3 499.32 and 1 131.80, both lie in last month's period.
        assertTrue(unpaid.containsAll(listOf(periodTitle(1), "ООО «УК Тверская»", leftToPay("3 499.32"),
            "ПАО «Энергосбыт»", leftToPay("1 131.80"))))
        // the unpaid documents all lie in one year: nothing older to pull up
        assertFalse(unpaid.contains(text(R.string.payments_update_message)))

        // Tab 1 is the paid documents; at first only the latest year is loaded, so the
        // 25-months-back period is missing and the load-older message shows.
        host.click(tab(R.array.layout_tabs_payments, 1))
        val paid = host.texts()
        assertTrue(paid.containsAll(listOf(periodTitle(2), text(R.string.payments_already_paid, date(-25)),
            text(R.string.payments_update_message))))
        assertFalse(paid.contains(periodTitle(25)))

        // pulling up loads the older years down to the oldest one (a year without documents is passed)
        host.pullToRefresh(R.id.historyRefreshLayout)
        // After one pull the 25-months-back period and a document paid 745 days ago appear, and
        // with nothing older left the message goes and the refresh layout is turned off.
        val older = host.texts()
        assertTrue(older.containsAll(listOf(periodTitle(2), periodTitle(25), text(R.string.payments_already_paid, date(-745)))))
        assertFalse(older.contains(text(R.string.payments_update_message)))
        assertFalse(host.current.findViewById<View>(R.id.historyRefreshLayout).isEnabled)

        // Up leads to the screen's parent, the dashboard
        host.clickNavigation()
        // ShadowNavigateUp makes the navigation click go to the parent screen.
        assertTrue(host.current is DashboardActivity)
    }

    @Test
    fun paidYearsKeepPagingBackWhileOlderOnesAreLeft() {
        // a paid document two years older than the oldest one of the seed
        val older = server.data().find("paymentDocuments", "paymentDocID", "pd-7").deepCopy().apply {
            // A copy of pd-7 with its own id, so the seed's document is untouched.
            addProperty("paymentDocID", "pd-8")
            // The period is the first day of the month 49 months back, 24 months below the seed's
            // oldest period at 25 months back, leaving a year between them with no documents.
            addProperty("period", SimpleDateFormat("01.MM.yyyy").format(Calendar.getInstance().apply { add(Calendar.MONTH, -49) }.time))
        }
        server.data().list("paymentDocuments").add(older)
        signIn()
        host.click(text(R.string.dashboard_payments))
        host.click(tab(R.array.layout_tabs_payments, 1))
        // The first pull stops at the 25-months-back year and, since pd-8 is still older, keeps
        // the load-older message; only the second pull reaches month 49.
        host.pullToRefresh(R.id.historyRefreshLayout)
        assertTrue(host.texts().containsAll(listOf(periodTitle(25), text(R.string.payments_update_message))))
        assertFalse(host.texts().contains(periodTitle(49)))
        host.pullToRefresh(R.id.historyRefreshLayout)
        assertTrue(host.texts().contains(periodTitle(49)))
    }

    @Test
    fun anOrganizationsDocumentsAreItsOwnOnly() {
        // The organization screen isn't used; its extras are sent directly to start the list for
        // org-energo's account acc-2.
        signIn()
        // as the organization's screen opens the documents of its account
        host.current.startActivityForResult(Intent(host.current, PaymentsActivity::class.java)
            .putExtra("ORGANIZATION_INFO_AGENCY", "org-energo").putExtra("ORGANIZATION_INFO_ACCOUNT", "acc-2"), 555)
        // Settling lets the started activity come up and load before its texts are read.
        host.settle()
        val unpaid = host.texts()
        assertTrue(unpaid.containsAll(listOf("ПАО «Энергосбыт»", leftToPay("1 131.80"))))
        assertFalse(unpaid.contains("ООО «УК Тверская»"))

        // the address has paid documents of other organizations only: every year down to the oldest is empty
        host.click(tab(R.array.layout_tabs_payments, 1))
        // The paid tab pages all the way down and, finding nothing for this account, shows the
        // nothing-found text with no load-older message.
        assertTrue(host.texts().contains(text(R.string.payments_nothing_found_paid)))
        assertFalse(host.texts().contains(text(R.string.payments_update_message)))
    }

    @Test
    fun aDocumentIsUnpaidWhileSomethingIsLeftToPay() {
        // A partial payment: 131.80 paid of pd-3's 1 131.80 leaves 1 000.00, so pd-3 stays unpaid.
        server.data().find("paymentDocuments", "paymentDocID", "pd-3")
            .add("paidBy", JsonObject().apply { addProperty("org-energo", 131.80) })
        // pd-1 is paid in full, 3499.32 of 3499.32, with today as its paid date, so it moves to
        // the paid tab under last month's period.
        server.data().find("paymentDocuments", "paymentDocID", "pd-1").apply {
            add("paidBy", JsonObject().apply { addProperty("org-uk-1", 3499.32) })
            addProperty("payedDate", date(0))
        }
        signIn()
        host.click(text(R.string.dashboard_payments))
        val unpaid = host.texts()
        assertTrue(unpaid.containsAll(listOf("ПАО «Энергосбыт»", leftToPay("1 000.00"))))
        assertFalse(unpaid.contains("ООО «УК Тверская»"))

        host.click(tab(R.array.layout_tabs_payments, 1))
        assertTrue(host.texts().containsAll(listOf(periodTitle(1), text(R.string.payments_already_paid, date(0)), periodTitle(2))))

        // a paid document has its paid sum marked and no pay button
        host.clickRow(text(R.string.payments_already_paid, date(0)))
        assertTrue(host.current is PaymentDetailsActivity)
        // The paid label appears exactly twice on the paid document's screen.
        assertEquals(2, host.texts().count { it == text(R.string.payment_details_paid) })
        assertTrue(host.texts().contains(roubles("3 499.32")))
        assertFalse(host.current.findViewById<View>(R.id.payButton).isShown)
    }

    @Test
    fun amountsShowTwoDecimalsGroupedAndTheRoubleSignInTheAppsFont() {
        // Amounts always get two decimals and non-breaking-space groups; 1234567.891 keeps only
        // .89.
        assertEquals("0.00", FieldUtils.formatAmount(0.0))
        assertEquals("1\u00a0131.80", FieldUtils.formatAmount(1131.8))
        assertEquals("1\u00a0234\u00a0567.89", FieldUtils.formatAmount(1234567.891))

        val app = RuntimeEnvironment.getApplication()
        val text = Money.format(app, "К оплате: 1 131.80 ₽ из 2 000.00 ₽") as Spanned
        val spans = text.getSpans(0, text.length, MetricAffectingSpan::class.java)
        // Counting from 0, the two rouble signs sit at 19 and 33, so only those single characters
        // get a font span.
        assertEquals(listOf(19 to 20, 33 to 34), spans.map { text.getSpanStart(it) to text.getSpanEnd(it) })
        // Text without a rouble sign gets no spans of any kind.
        assertEquals(0, (Money.format(app, "3499.32") as Spanned).getSpans(0, 7, Any::class.java).size)
    }
}
