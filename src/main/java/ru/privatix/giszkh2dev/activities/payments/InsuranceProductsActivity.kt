/*
 * Lists unpaid payment documents that offer insurance products, taken either from the current
 * address or merged from every saved address, under address and agency header rows. onCreate sets
 * up the views and reads EXTRA_TYPE, then calls loadDocuments, which filters, sorts and flattens
 * the documents into the adapter. Tapping an eligible row opens the chooser with request code 444.
 * When the chooser returns 888, the screen passes that result on to its caller, reloads unpaid
 * documents from the repository and rebuilds the list.
 */
package ru.privatix.giszkh2dev.activities.payments

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.adapters.InsuranceProductsAdapter
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.DocumentItem
import ru.privatix.giszkh2dev.models.domain.AccountDocument
import ru.privatix.giszkh2dev.models.domain.LivingArea
import ru.privatix.giszkh2dev.models.domain.PaymentDocumentType
import ru.privatix.giszkh2dev.repository.PaymentDocumentRepository
import java.text.SimpleDateFormat
import java.util.Date

class InsuranceProductsActivity : BaseActivity() {
    private var toolbar: Toolbar? = null
    private var listView: ListView? = null
    private var payButton: ImageButton? = null
    private var adapter: InsuranceProductsAdapter? = null
    /**Заглушка, которая показывается, если список пуст  */
    private var emptyView: View? = null
    private var title: String? = null
    /**Счета с продуктами страхования, отобранные по productsForPaymentIdListSafe  */
    private var documents = ArrayList<AccountDocument>()
    /**true, если EXTRA_TYPE равен TYPE_ADDRESS   */
    private var isAddressType: Boolean = false


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the app state is not ready, onCreate returns before any view is bound, so every field
        // stays null and later uses rely on safe calls.
        if (!isAppStateReady()) {
            return
        }
        setContentView(R.layout.activity_insurance_products)

        toolbar = findViewById<View>(R.id.toolbar) as Toolbar?
        payButton = findViewById<View>(R.id.pay_button) as ImageButton?
        listView = findViewById<View>(R.id.insurance_products_list_view) as ListView?
        adapter = InsuranceProductsAdapter(this)
        emptyView = findViewById(R.id.no_payment_documents)

        title = getString(R.string.insurance_products_title)

        setSupportActionBar(toolbar)

        supportActionBar?.setHomeAsUpIndicator(R.drawable.back_arrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(title)

        // Only rows that carry an accountDocument can open the chooser. The chooser gets the
        // document as JSON, the incoming EXTRA_INITIAL_ACTIVITY unchanged, and this screen's
        // EXTRA_TYPE under the key EXTRA_TYPE_ADDRESS.
        listView?.setOnItemClickListener { parent, view, position, id ->
            val item = adapter?.getItem(position)
            // выбор открывается, если он возможен или продукт ещё не выбран
            if (item?.accountDocument != null &&
                    (item.accountDocument?.document?.insuranceProductChoicePossible == true ||
                            item.accountDocument?.document?.insuranceProductChoice == null)) {
                startActivityForResult(Intent(this@InsuranceProductsActivity,
                        ChooseInsuranceProductsActivity::class.java)
                        // передаем исходный экран дальше
                        .putExtra("EXTRA_INITIAL_ACTIVITY", intent.getStringExtra("EXTRA_INITIAL_ACTIVITY"))
                        .putExtra("EXTRA_IS_MULTIPLE_PDS", true)
                        .putExtra("EXTRA_ACCOUNT_DOCUMENT", App.gsonNulls.toJson(item.accountDocument))
                        .putExtra("EXTRA_TYPE_ADDRESS", intent.getStringExtra("EXTRA_TYPE")), 444)
            }
        }

        // The pay button only closes the screen the way Back does, returning whatever result was
        // last set.
        payButton?.setOnClickListener { onBackPressed() }

        listView?.adapter = adapter

        // This must be set before loadDocuments runs, because it chooses between the current
        // address and all addresses as the data source.
        isAddressType = "TYPE_ADDRESS" == intent.getStringExtra("EXTRA_TYPE")
        loadDocuments()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request 444 with result 888 is handled here. Every other combination goes to the
        // base class.
        if (resultCode == 888) {
            when {
                requestCode == 444 && isAddressType -> {
                    // Result 888 is passed back to the screen that opened this one, and unpaid
                    // documents for the current four-digit year are requested again. In this
                    // branch the list is rebuilt in the callback's onStart.
                    setResult(888)
                    loadAsync(PaymentDocumentRepository.loadPaymentDocuments(App.getState().currentAddressDataSafe,
                            "NOT_PAID", SimpleDateFormat("yyyy").format(Date()), true)
                            .makeVoid(),
                            object : ResponseCallback<Void>() {
                                override fun onStart() {
                                    loadDocuments()
                                }
                            })
                }
                requestCode == 444 && !isAddressType -> {
                    setResult(888)
                    // Same reload, but for every saved address. In this branch the list is rebuilt
                    // only in onSuccess.
                    loadAsync(PaymentDocumentRepository.loadPaymentDocumentsForAddresses(App.getState().addressDataMap.values,
                            "NOT_PAID", SimpleDateFormat("yyyy").format(Date()), true),
                            object : ResponseCallback<Void>() {
                                override fun onSuccess(data: Void?) {
                                    loadDocuments()
                                }
                            })
                }
                else -> super.onActivityResult(requestCode, resultCode, data)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Rebuilds the adapter from the unpaid documents in app state. This method reads only saved
     * data and makes no network call.
     */
    fun loadDocuments() {
        adapter?.clear()

        var list:ArrayList<AccountDocument>
        list = if (isAddressType)
            ArrayList(App.getState().currentAddressDataSafe.savedUnpaidAccountDocumentsSafe)
        else {
            // Removes duplicates by paymentDocID across addresses, and a later address overwrites
            // an earlier one. HashMap order is arbitrary, but the sort below fixes the final
            // order.
            val map = HashMap<String?, AccountDocument>()
            for (addressData in App.getState().addressDataMap.values) {
                for (document in addressData.savedUnpaidAccountDocumentsSafe) {
                    map[document.document.paymentDocID] = document
                }
            }
            ArrayList(map.values)
        }

        documents = ArrayList()
        val areaComparator : Comparator<LivingArea> = LivingArea.LivingAreaComparator()

        /**Фильтруем поизиции счетов, оставляем только те, в которых  есть продукты страхования**/
        list.forEach {
            // Keeps only documents whose paymentDocID appears in productsForPaymentIdListSafe.
            if (App.getState().productsForPaymentIdListSafe.contains(it.document.paymentDocID))
                documents.add(it)
        }
        // Orders by area count descending, so an account with 3 areas comes before one with 1.
        // Ties fall through to first area, then organization name, then document type, then
        // payment date. The header grouping below depends on this order.
        documents.sortWith(Comparator { accountDocument1, accountDocument2 ->
            var result = Integer.compare(accountDocument2.account.areasSafe.size, accountDocument1.account.areasSafe.size)
            if (result == 0) {
                result = areaComparator.compare(accountDocument1.account.firstAreaSafe, accountDocument2.account.firstAreaSafe)
                if (result == 0) {
                    val organizationName1 = accountDocument1.document.accountInfo?.organizationName
                    val organizationName2 = accountDocument2.document.accountInfo?.organizationName
                    // If either organization name is null, the two count as equal and the next key
                    // decides.
                    result = if (organizationName1 != null && organizationName2 != null) {
                        organizationName1.compareTo(organizationName2)
                    } else
                        0
                    if (result == 0) {
                        result = accountDocument1.document.paymentDocumentTypeSafe.compareTo(accountDocument2.document.paymentDocumentTypeSafe)
                        if (result == 0) {
                            result = accountDocument1.document.paymentDateCalendar.compareTo(accountDocument2.document.paymentDateCalendar)
                        }
                    }
                }
            }
            result
        })

        var lastUsedAddress: String? = null
        var lastAgency: String? = null

        for (valueBundle in documents) {
            // Only documents of DEFAULT type are shown, and CAPITAL_REPAIR accounts are skipped
            // even when they have insurance products.
            if (PaymentDocumentType.DEFAULT != valueBundle.document.paymentDocumentTypeSafe || "CAPITAL_REPAIR" == valueBundle.document.accountType.value) {
                continue
            }
            val item = DocumentItem.makeInsuranceProduct(valueBundle)

            item.address = ""
            for ((address) in valueBundle.account.areasSafe) {
                // Joins the first component of each area with a blank line between them. For
                // example, areas A and B give "A\n\nB", and a single area gives just "A".
                item.address = item.address + if ("" == item.address) String.format("%s", address) else String.format("\n\n%s", address)
            }

            // A header is added only when the value differs from the previous row's, so it groups
            // consecutive documents only.
            if (!TextUtils.equals(lastUsedAddress, item.address)) {
                lastUsedAddress = item.address
                adapter?.add(DocumentItem.makeAddress(item.address))
                // Resetting the agency makes its subtitle appear again under each new address
                // header, even if the agency name is unchanged.
                lastAgency = null
            }

            if (!TextUtils.equals(lastAgency, valueBundle.account.firstAgencySafe.agencyNameSafe)) {
                adapter?.add(DocumentItem.makeSubtitle(valueBundle.account.firstAgencySafe.agencyNameSafe))
                lastAgency = valueBundle.account.firstAgencySafe.agencyNameSafe
            }

            adapter?.add(item)
        }

        // The placeholder shows when nothing passed the filters, including when the only matching
        // documents were skipped above.
        emptyView?.visibility = if (adapter?.isEmpty == true) View.VISIBLE else View.GONE
    }

    companion object
}
