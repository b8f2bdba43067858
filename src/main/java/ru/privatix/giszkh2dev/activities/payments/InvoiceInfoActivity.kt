/*
 * Shows the details of one invoice, passed in as JSON in EXTRA_INVOICE. Missing text fields are
 * shown as empty strings, and the amounts are wrapped in the roubles string and formatted with
 * Money. When EXTRA_HAS_AMOUNT_IN_PROGRESS is true, a divider and a waiting message are also
 * shown.
 */
package ru.privatix.giszkh2dev.activities.payments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.misc.Money
import ru.privatix.giszkh2dev.models.domain.Invoice

class InvoiceInfoActivity : BaseActivity() {
    private var organizationName: TextView? = null
    private var paymentAmount: TextView? = null
    private var paymentDate: TextView? = null
    private var totalAmount: TextView? = null
    private var paymentNumber: TextView? = null
    private var awaitingText: TextView? = null
    private var divider: View? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the app state is not ready, onCreate returns with no layout, so nothing below runs.
        if (!isAppStateReady()) {
            return
        }
        setContentView(R.layout.activity_invoice_info)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar?)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.back_arrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        paymentAmount = findViewById<View>(R.id.invoice_payment) as TextView?
        paymentDate = findViewById<View>(R.id.invoice_payment_date) as TextView?
        totalAmount = findViewById<View>(R.id.invoice_total) as TextView?
        paymentNumber = findViewById<View>(R.id.invoice_payment_number) as TextView?
        awaitingText = findViewById<View>(R.id.invoice_awaiting_text) as TextView?
        organizationName = findViewById<View>(R.id.invoice_payment_organization) as TextView?
        divider = findViewById(R.id.divider)
        // The invoice is decoded with App.gsonNulls from the JSON string the caller put in
        // EXTRA_INVOICE.
        val invoice = App.gsonNulls.fromJson(intent.getStringExtra("EXTRA_INVOICE"), Invoice::class.java)
        setTitle(R.string.invoice_title)
        if (paymentAmount != null) {
            // A null reminderPayed becomes an empty string before it is inserted into
            // common_roubles, and Money.format then receives the combined string.
            paymentAmount!!.text = Money.format(this, getString(R.string.common_roubles, if (invoice.reminderPayed == null) "" else invoice.reminderPayed!!))
        }
        if (paymentDate != null) {
            paymentDate!!.text = if (invoice.orderDate == null) "" else invoice.orderDate
        }
        if (totalAmount != null) {
            totalAmount!!.text = Money.format(this, getString(R.string.common_roubles, if (invoice.reminderTotal == null) "" else invoice.reminderTotal!!))
        }
        if (paymentNumber != null) {
            paymentNumber!!.text = if (invoice.orderNumber == null) "" else invoice.orderNumber
        }
        if (organizationName != null) {
            organizationName!!.text = if (invoice.orgFullName == null) "" else invoice.orgFullName
        }
        // Both the divider and the waiting text appear only when the extra is present and true.
        // Otherwise they keep their layout visibility.
        if (intent.hasExtra("EXTRA_HAS_AMOUNT_IN_PROGRESS") && intent.getBooleanExtra("EXTRA_HAS_AMOUNT_IN_PROGRESS", false)) {
            if (divider != null) {
                divider!!.visibility = View.VISIBLE
            }
            if (awaitingText != null) {
                awaitingText!!.visibility = View.VISIBLE
            }
            if (awaitingText != null) {
                awaitingText!!.text = getString(R.string.invoice_awaiting)
            }
        }
    }

    companion object
}
