/*
 * Shows the service executors for the current address in a list and lets the user open an
 * organization's account details. Choosing an address triggers a reload. The reload checks the
 * network, fetches executors through a cache keyed by address string, and pushes them into the
 * adapter. An empty-state alert and a single modal error dialog cover empty results and no
 * network.
 */
package ru.privatix.giszkh2dev.activities.organizations

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import bolts.Task
import by.kirich1409.viewbindingdelegate.viewBinding
import com.afollestad.materialdialogs.MaterialDialog
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.adapters.PremiseExecutorsAdapter
import ru.privatix.giszkh2dev.databinding.ActivityOrganizationsBinding
import ru.privatix.giszkh2dev.models.AddressData
import ru.privatix.giszkh2dev.models.domain.PremiseServiceExecutor
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.repository.ServiceExecutorApi
import ru.privatix.giszkh2dev.utils.FieldUtils
import ru.privatix.giszkh2dev.utils.FileUtils
import java.util.Collections

class OrganizationsActivity : BaseActivity() {

    /**
     * Only one error dialog at a time; the dismiss listener resets this to null so a later error
     * can show a new dialog.
     */
    private var dialog: MaterialDialog? = null

    private val binding: ActivityOrganizationsBinding by viewBinding(ActivityOrganizationsBinding::bind)
    private lateinit var adapter: PremiseExecutorsAdapter

    // Executors already loaded, keyed by address
    private val executorsCache: MutableMap<String, List<PremiseServiceExecutor>> = Collections.synchronizedMap(mutableMapOf())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the app state is not ready, no layout is set and no views are touched.
        if (!isAppStateReady()) {
            return
        }

        // The view binding binds the content view, so the layout must be set before setupToolbar
        // and setupViews read the binding.
        setContentView(R.layout.activity_organizations)

        setupToolbar()

        setupViews()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.back_arrow)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun setupViews() {
        // The adapter is assigned before the address label is set up, because that label's
        // callback calls reloadExecutors, which uses the adapter.
        adapter = PremiseExecutorsAdapter(this, object : PremiseExecutorsAdapter.AccountSelectListener {
            override fun onAccountSelected(organizationId: String, accountId: String) {
                val intent = OrganizationInfoActivity.createAccountIntent(this@OrganizationsActivity, organizationId, accountId)
                startActivityForResult(intent, 4)
            }
        })

        binding.organizationsList.apply {
            setAdapter(this@OrganizationsActivity.adapter)
            layoutManager = LinearLayoutManager(this@OrganizationsActivity)
            addItemDecoration(DividerItemDecoration(this@OrganizationsActivity, DividerItemDecoration.VERTICAL))
        }

        FieldUtils.setupAddressLabel(binding.addressPager, true) {
            reloadExecutors()
        }
    }

    private fun reloadExecutors() {
        // With no network, no request is made, and any cached list is not consulted either.
        if (FileUtils.isNetworkAvailable(this)) {
            loadAsync(
                    loadServiceExecutors(App.state.currentAddressDataSafe),
                    object : ResponseCallback<List<PremiseServiceExecutor>>() {
                        // A null result leaves the list as it was.
                        override fun onSuccess(result: List<PremiseServiceExecutor>?) {
                            result?.let(::applyExecutors)
                        }
                    }
            )
        } else {
            showErrorDialog(R.string.common_network_error, R.string.common_close) {
                // The dialog button empties the list and shows the no-data text.
                showMessage(noDataText, clear = true)
            }
        }
    }

    private fun showErrorDialog(contentResId: Int, buttonTextResId: Int, callback: Runnable) {
        showErrorDialog(getString(contentResId), getString(buttonTextResId), callback)
    }

    private fun showErrorDialog(content: String, buttonText: String, callback: Runnable) {
        // Runs on the UI thread so callers on background threads can use it.
        runOnUiThread {
            // If a dialog is already showing, the new message is dropped.
            if (dialog == null || !dialog!!.isShowing) {
                dialog = MaterialDialog.Builder(this)
                        .title(getString(R.string.common_message))
                        .content(content)
                        .positiveText(buttonText)
                        .positiveColorRes(R.color.primary)
                        .callback(object : MaterialDialog.ButtonCallback() {
                            override fun onPositive(messageDialog: MaterialDialog) {
                                callback.run()
                            }
                        })
                        .cancelable(false)
                        .show()

                dialog?.setOnDismissListener { this.dialog = null }
            }
        }
    }

    private fun showMessage(message: String? = null, clear: Boolean = false) {
        // While the loading indicator shows, the alert is hidden.
        if (loadingIndicator?.isShowing() == true) {
            binding.alertBinding.alertLayout.visibility = View.GONE
        }

        // With no message given, the default not-found string resource is used.
        binding.alertBinding.alertText.text = message ?: getString(R.string.there_is_not_found_message_006)

        if (clear) {
            adapter.setExecutors(mutableListOf())
            adapter.notifyDataSetChanged()
        }

        // The alert shows only when the list is empty and nothing is loading. Example: 0 items and
        // no indicator gives VISIBLE, and 3 items gives GONE.
        binding.alertBinding.alertLayout.visibility = if (adapter.itemCount != 0 || loadingIndicator?.isShowing() == true) View.GONE else View.VISIBLE
    }

    private fun applyExecutors(data: List<PremiseServiceExecutor>) {
        adapter.setExecutors(data)
        adapter.notifyDataSetChanged()

        // Called with no arguments so the alert only updates its visibility against the new item
        // count.
        showMessage()
    }

    private fun loadServiceExecutors(addressData: AddressData): Task<List<PremiseServiceExecutor>> {
        // A cached list for the address returns as an already completed task with no request.
        val cachedExecutors = executorsCache[addressData.address]
        return if (cachedExecutors != null) {
            // On a miss, the results are sorted by executorName on the background executor and
            // cached. onSuccess skips a failed request, so nothing is cached then.
            Task.forResult(cachedExecutors)
        } else ServiceExecutorApi.requestServiceExecutors(addressData)
            .onSuccess<List<PremiseServiceExecutor>>(
                { executors ->
                    executors
                            .result
                            .sortedBy { it.executorName }
                            .also { executorsCache[addressData.address] = it }
                },
                Task.BACKGROUND_EXECUTOR,
                null
            )
    }

    companion object
}
