/*
 * Lets the user pick one payment information receiver of an organization and opens the details
 * entry screen for it. The organization arrives as JSON in EXTRA_ORGANIZATION and is stored as the
 * app's current organization. Its receivers fill a ListView below a title header that cannot be
 * clicked. Choosing a row starts EnterPaymentDetailsActivity for a result with request code 333. A
 * success result of 2000 from that screen is passed back up in the same way.
 */
package ru.privatix.giszkh2dev.activities.payments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.adapters.PaymentReceiverAdapter
import ru.privatix.giszkh2dev.models.domain.Organization

class SelectPaymentInformationReceiverActivity : BaseActivity() {

    private var toolbar: Toolbar? = null
    private var operatingAccountsList: ListView? = null
    private var headerView: View? = null
    private var titleText: TextView? = null

    private var adapter: PaymentReceiverAdapter? = null

    private var organization: Organization? = null
    private var header: String? = null

    private fun openPaymentDetails(position: Int) {

        val intent = Intent(this@SelectPaymentInformationReceiverActivity, EnterPaymentDetailsActivity::class.java)
        // The list header takes position 0
        adapter?.run {
            // The chosen receiver is sent as JSON. For example, tapping the first row, at position
            // 1, sends getItem(0).
            intent.putExtra(
                "EXTRA_PAYMENT_INFORMATION_RECEIVER",
                App.gson.toJson(getItem(position - 1))
            )
        }
        organization?.run {
            intent.putExtra(
                "EXTRA_ORGANIZATION_NAME",
                this.organizationNameSafe
            )
        }
        startActivityForResult(intent, 333)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a success result from the details screen is passed on, so the screen that opened
        // this one also gets 2000; any other result leaves this list open.
        if (requestCode == 333 && resultCode == 2000) {
            setResult(2000)
            onBackPressed()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!isAppStateReady()) {
            return
        }

        setContentView(R.layout.activity_select_payment_information_receiver)

        toolbar = findViewById(R.id.toolbar)
        operatingAccountsList = findViewById(R.id.operating_accounts)

        headerView = layoutInflater.inflate(
            R.layout.view_title_list_header,
            operatingAccountsList,
            false
        )
        titleText = headerView?.findViewById(R.id.title_text)

        adapter = PaymentReceiverAdapter(this)

        // Added as not selectable, so the header gets no clicks and every click position is at
        // least 1.
        operatingAccountsList?.addHeaderView(headerView, null, false)
        operatingAccountsList?.setAdapter(adapter)
        header = getString(R.string.select_payment_information_receiver_header)
        operatingAccountsList?.setOnItemClickListener { _, _, position, _ ->
            openPaymentDetails(position)
        }
        organization = App.gson.fromJson(
            intent.getStringExtra("EXTRA_ORGANIZATION"),
            Organization::class.java
        )

        // Stored in the shared app state only when the extra parsed to an organization that is not
        // null.
        organization?.let { App.stateOrNew.currentOrganization = it }

        titleText?.text = header ?: ""
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(organization?.organizationNameSafe ?: "")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        reloadAccounts()
    }

    fun reloadAccounts() {
        // Clears the adapter and then refills it, so repeated calls do not duplicate rows. With no
        // organization, the list stays as it was.
        organization?.run {
            adapter?.clear()
            adapter?.addAll(paymentInformationReceiverSafe)
        }
    }

    companion object
}
