/*
 * Shows a service-executor organization fetched by ID and, optionally, one of the user's accounts,
 * split across two tabs. setupViews takes the required organization ID and optional account ID
 * from the extras that createIntent and createAccountIntent put on the intent. It resolves the
 * account against App.state.accounts and starts loadExecutor, whose callback fills the "about"
 * panel through showExecutor. On error, the callback shows an alert, and a non-network error also
 * sets showRetry. The tab bar appears only when an account was resolved: tab 0 shows the about
 * panel and any other tab shows the account panel. Leaving by back or home sets RESULT_OK.
 */
package ru.privatix.giszkh2dev.activities.organizations

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import by.kirich1409.viewbindingdelegate.viewBinding

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentsActivity
import ru.privatix.giszkh2dev.databinding.ActivityOrganizationInfoBinding
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.misc.SpacedDecimalFormat
import ru.privatix.giszkh2dev.models.domain.Account
import ru.privatix.giszkh2dev.models.domain.LivingArea
import ru.privatix.giszkh2dev.models.domain.PremiseServiceExecutor
import ru.privatix.giszkh2dev.repository.ServiceExecutorApi
import ru.privatix.giszkh2dev.views.AppTabView

class OrganizationInfoActivity : BaseActivity() {

    private val binding by viewBinding(ActivityOrganizationInfoBinding::bind)
    /**
     * This flag is set to true only by the non-network error branch of loadExecutor. Selecting tab
     * 0 reads it to decide whether the not-found alert comes back.
     */
    private var showRetry = false

    private fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Joins distinct, non-null role names with newlines, in first-seen order. The HashSet drops
     * repeats, and a newline goes before every accepted role except the first. Example: roles A,
     * B, A, null give "A\nB". With no roles the result is "".
     */
    private fun buildRolesText(executor: PremiseServiceExecutor): String {
        val uniqueRolesAccumulator = HashSet<String>()
        val authority = StringBuilder()
        if (executor.hasRoles()) {
            val rolesCount = executor.organizationRoles.size
            for (i in 0 until rolesCount) {
                val role = executor.organizationRoles[i].getRoleSafe().organizationRoleName
                if (role != null && !uniqueRolesAccumulator.contains(role)) {
                    if (uniqueRolesAccumulator.isNotEmpty()) authority.append("\n")
                    authority.append(role)
                    uniqueRolesAccumulator.add(role)
                }
            }
        }
        return authority.toString()
    }

    /**
     * A null or empty stake hides both the stake title and its value; otherwise only the value
     * text is filled in.
     */
    private fun createAddressView(address: LivingArea): View {
        val view = layoutInflater.inflate(R.layout.item_organization_info_address,
                binding.addressesLayout, false)
        view.findViewById<TextView>(R.id.addressText)?.text = address.address
        if (address.stake.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.stakeTitle)?.visibility = View.GONE
            view.findViewById<TextView>(R.id.stakeText)?.visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.stakeText)?.text = address.stake
        }
        return view
    }

    private fun setupViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.back_arrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.accountView.visibility = View.GONE

        // Starting this screen without the organization ID extra throws here. An account ID that
        // is not in App.state.accounts, or a null accounts list, resolves to null and is treated
        // as having no account.
        val agencyId = intent.getStringExtra(EXTRA_ORGANIZATION_ID)
                ?: throw IllegalStateException("Start activity with intent that are provided by static methods!")
        val account = intent.getStringExtra(EXTRA_ACCOUNT)?.let { accountId ->
            App.state.accounts?.find { account -> account.accountID == accountId }
        }

        // The executor request is made first, and its result arrives later through the callback.
        // The account fields are filled in right away from local state.
        loadExecutor(agencyId)
        if (account != null) populateAccount(agencyId, account)

        // accountView was hidden above, and setupTabs starts on tab 0, so the account panel shows
        // only once the user picks the other tab.
        setupTabs(account != null)
    }

    private fun loadExecutor(agencyId: String) {
        loadAsync(ServiceExecutorApi.requestServiceExecutor(agencyId), object : ResponseCallback<PremiseServiceExecutor>() {
            override fun onSuccess(data: PremiseServiceExecutor?) {
                data?.let {
                    showExecutor(it)
                }
            }

            // An "ERROR_NETWORK" message shows noDataText in the alert but leaves showRetry false.
            // Selecting tab 0 again calls showNotFound(false), which hides that alert. Any other
            // error sets showRetry and shows the not-found alert. Both branches return true.
            override fun handleError(error: ApiException?): Boolean {
                if (error?.message == "ERROR_NETWORK") {
                    binding.run {
                        alertBinding.alertText.text = noDataText
                        alertBinding.alertLayout.visibility = View.VISIBLE
                    }
                } else {
                    showRetry = true
                    showNotFound(showRetry)
                }
                return true
            }
        })
    }

    /**
     * The alert text is always replaced with the not-found message, even when shouldShow is false
     * and the alert is being hidden.
     */
    private fun showNotFound(shouldShow: Boolean) {
        with(binding.alertBinding) {
            alertText.text = getString(R.string.there_is_not_found_message_006)
            alertLayout.visibility = if (shouldShow) View.VISIBLE else View.GONE
        }
    }

    private fun populateAccount(organizationId: String, account: Account) {

        binding.personalAccountText.text = getString(R.string.organization_info_account_number,
                account.accountNumber)
        binding.unifiedPersonalAccountText.text = getString(R.string.organization_info_unified_account_number,
                account.accountNumberGisHcs)
        binding.communalServicesIdText.text = getString(R.string.organization_info_communal_services_id,
                account.accountServicesID)
        // The compared name is "last first middle" with single spaces, and it must equal
        // account.payer exactly. A null esia or null name part becomes the text "null", for
        // example "null null null", so the placeholder is shown in that case.
        val esia = App.state.esia
        // The payer's name is shown only when it matches the signed-in ESIA user
        binding.payerText.text = "${esia?.lastName} ${esia?.firstName} ${esia?.middleName}".let { name ->
            if (name != account.payer) getString(R.string.common_payer_name_not_available)
            else account.payer
        }
        // One formatter is reused for the total, living and heated areas.
        SpacedDecimalFormat().also { format ->
            binding.totalAreaText.text = getString(R.string.common_area, format.format(account.totalArea))

            binding.residentsCountText.text = getString(R.string.organization_info_human_count, account.livingHuman)
            binding.livingAreaText.text = getString(R.string.common_area, format.format(account.livingArea))
            binding.heatedAreaText.text = getString(R.string.common_area, format.format(account.heatedArea))

        }

        // A zero value hides both the title and the value for residents, living area and heated
        // area. The total area row is always shown.
        binding.residentsCountTitle.visibility = if (account.livingHuman == 0) View.GONE else View.VISIBLE
        binding.residentsCountText.visibility = if (account.livingHuman == 0) View.GONE else View.VISIBLE
        binding.livingAreaTitle.visibility = if (account.livingArea == 0.0) View.GONE else View.VISIBLE
        binding.livingAreaText.visibility = if (account.livingArea == 0.0) View.GONE else View.VISIBLE
        binding.heatedAreaTitle.visibility = if (account.heatedArea == 0.0) View.GONE else View.VISIBLE
        binding.heatedAreaText.visibility = if (account.heatedArea == 0.0) View.GONE else View.VISIBLE

        for (area in account.areasSafe) {
            binding.addressesLayout.addView(createAddressView(area))
        }

        // Opens PaymentsActivity with this organization and account as extras, using request code
        // 555.
        binding.paymentDocumentsView.itemLayout.setOnClickListener {
            val intent = Intent(this@OrganizationInfoActivity, PaymentsActivity::class.java)
                    .putExtra("ORGANIZATION_INFO_AGENCY", organizationId)
                    .putExtra("ORGANIZATION_INFO_ACCOUNT", account.accountID)
            startActivityForResult(intent, 555)
        }
    }

    private fun showExecutor(serviceExecutor: PremiseServiceExecutor) {
        setTitle(serviceExecutor.executorName)

        binding.orgNameText.text = serviceExecutor.executorName
        binding.orgAddressText.text = serviceExecutor.address
        binding.orgPhoneText.text = serviceExecutor.phone
        binding.orgAuthorityText.text = buildRolesText(serviceExecutor)

        // The URL is HTML-encoded and then used as both the href and the visible text of one
        // anchor, since %1$s appears twice. A null or empty URL hides the site row.
        if (!TextUtils.isEmpty(serviceExecutor.url)) {
            binding.orgSiteText.text = Html.fromHtml(String.format(
                    "<a href=\"%1\$s\">%1\$s</a>", TextUtils.htmlEncode(serviceExecutor.url.orEmpty())))
        } else {
            binding.orgSiteText.visibility = View.GONE
        }

        // The button is hidden only when phone is null. ACTION_DIAL opens the dialer with the
        // number filled in but does not place the call.
        binding.dialButton.visibility = if (serviceExecutor.phone == null) View.GONE else View.VISIBLE
        binding.dialButton.setOnClickListener {
            val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceExecutor.phone))
            startActivity(callIntent)
        }
    }

    /**
     * Tab 0 re-applies the not-found alert according to showRetry. The other tab always hides the
     * alert.
     */
    private fun setupTabs(shouldShow: Boolean) {
        binding.tabView.visibility = if (shouldShow) View.VISIBLE else View.GONE
        binding.tabView.setOnTabSelectedListener(object : AppTabView.OnTabSelectedListener {
            override fun onTabSelected(position: Int) {
                if (position == 0) {
                    showNotFound(showRetry)
                    binding.aboutView.visibility = View.VISIBLE
                    binding.accountView.visibility = View.GONE
                } else {
                    showNotFound(false)
                    binding.aboutView.visibility = View.GONE
                    binding.accountView.visibility = View.VISIBLE
                }
            }
        })
        binding.tabView.setSelectedTab(0)
    }

    /**
     * The result is set before the activity finishes, so the caller receives RESULT_OK.
     */
    override fun onBackPressed() {
        finishWithResult()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!isAppStateReady()) {
            finish()
            return
        }

        setContentView(R.layout.activity_organization_info)
        setupViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finishWithResult()
            true
        }
        else -> false
    }

    companion object {
        private const val EXTRA_ORGANIZATION_ID = "EXTRA_ORGANIZATION_ID"
        private const val EXTRA_ACCOUNT = "EXTRA_ACCOUNT"

        /**
         * createAccountIntent builds on this intent and adds the account ID, which turns on the
         * tab bar when that ID matches a stored account.
         */
        fun createIntent(context: Context, organizationId: String): Intent =
                Intent(context, OrganizationInfoActivity::class.java)
                        .putExtra(EXTRA_ORGANIZATION_ID, organizationId)

        fun createAccountIntent(context: Context, organizationId: String, accountId: String): Intent =
                createIntent(context, organizationId).putExtra(EXTRA_ACCOUNT, accountId)
    }
}
