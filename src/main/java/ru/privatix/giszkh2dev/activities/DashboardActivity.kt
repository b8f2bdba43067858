/*
 * Drives the main screen a signed-in user sees: a list of service tiles for the selected address,
 * a navigation drawer, an address pager and a notifications badge in the toolbar. Startup runs in
 * order: onCreate checks logout and auth and builds the adapters, then starts the banner and popup
 * requests, and onResume starts loadData. loadData fetches premises for private users and then
 * calls updateDashboard, which fills the tiles and replays cached counts from DashboardInfoHelper.
 * Live per-tile counts arrive as local broadcasts while the screen is resumed. Notification counts
 * are kept in App state as a LoadingResult, which the badge reads.
 */
package ru.privatix.giszkh2dev.activities

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import by.kirich1409.viewbindingdelegate.viewBinding

import java.text.SimpleDateFormat
import java.util.Locale

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.account.AccountActivity
import ru.privatix.giszkh2dev.activities.account.NewAccountActivity
import ru.privatix.giszkh2dev.activities.appeals.AppealsActivity
import ru.privatix.giszkh2dev.activities.contactingsupport.ContactingSupportActivity
import ru.privatix.giszkh2dev.activities.debts.DebtsActivity
import ru.privatix.giszkh2dev.activities.meterings.MeteringDevicesActivity
import ru.privatix.giszkh2dev.activities.notifications.NotificationsActivity
import ru.privatix.giszkh2dev.activities.organizations.OrganizationsActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentDocumentsActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentReceiversActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentsActivity
import ru.privatix.giszkh2dev.activities.statistics.ChargesStatisticsActivity
import ru.privatix.giszkh2dev.activities.statistics.ConsumptionStatisticsActivity
import ru.privatix.giszkh2dev.activities.votings.VotingActivity
import ru.privatix.giszkh2dev.adapters.DashboardAdapter
import ru.privatix.giszkh2dev.adapters.DashboardMenuAdapter
import ru.privatix.giszkh2dev.adapters.GenericPagerAdapter
import ru.privatix.giszkh2dev.dashboard.DashboardInfoHelper
import ru.privatix.giszkh2dev.databinding.ActivityDashboardBinding
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.LoadingResult
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.AddressData
import ru.privatix.giszkh2dev.models.DashboardItem
import ru.privatix.giszkh2dev.models.DashboardNavigateItem
import ru.privatix.giszkh2dev.models.User
import ru.privatix.giszkh2dev.models.api.notifications.NotificationsCountResponse
import ru.privatix.giszkh2dev.models.api.votings.VotingsAllowResponse
import ru.privatix.giszkh2dev.models.domain.MobileAppLinkResponse
import ru.privatix.giszkh2dev.models.domain.dashboard.DashboardInfoType
import ru.privatix.giszkh2dev.repository.AccountRepository
import ru.privatix.giszkh2dev.repository.NotificationRepository
import ru.privatix.giszkh2dev.repository.VotingRepository
import ru.privatix.giszkh2dev.services.GisFirebaseMessagingService
import ru.privatix.giszkh2dev.utils.startLooping
import ru.privatix.giszkh2dev.utils.FieldUtils
import ru.privatix.giszkh2dev.utils.FileUtils
import ru.privatix.giszkh2dev.utils.TextHelper
import ru.privatix.giszkh2dev.utils.setOnSafeClickListener

class DashboardActivity : BaseActivity() {
    companion object

    private val tag = DashboardActivity::class.java.simpleName

    private val binding: ActivityDashboardBinding by viewBinding(ActivityDashboardBinding::bind)

    private var drawerToggle: ActionBarDrawerToggle? = null
    private lateinit var navigateItemsAdapter: DashboardMenuAdapter
    private lateinit var itemsAdapter: DashboardAdapter
    private lateinit var addressesAdapter: GenericPagerAdapter<String>
    private var notificationsMenuItem: MenuItem? = null
    private var isFirstLaunch = false
    private var isDeeplinkPending = false

    /**
     * Registered in onResume and unregistered in onPause, so tile counts only arrive while the
     * screen is in the foreground. A missing count extra falls back to Int.MIN_VALUE. Intents
     * without an address or with a type that is not a DashboardInfoType are dropped.
     */
    private val dashboardInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val address = intent.getStringExtra("EXTRA_ADDRESS") ?: return
            val type = intent.getSerializableExtra("EXTRA_TYPE") as? DashboardInfoType ?: return
            val count = intent.getIntExtra("EXTRA_COUNT", Int.MIN_VALUE)
            updateDashboardItem(address, type, count)
        }
    }


    /**
     * onCreate sends the user to authorization when this returns false, so no dashboard loading
     * happens without an auth cookie in App state.
     */
    override fun isAppStateReady(): Boolean {
        return App.getState().hasAuthCookie()
    }

    private fun startActivityOf(c: Class<*>) {
        startActivity(Intent(this, c))
    }

    /**
     * Waits 1000 ms on the main looper and logs out unless onNewIntent has meanwhile received an
     * intent carrying data, which sets isDeeplinkPending.
     */
    private fun scheduleDeeplinkCheck() {
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isDeeplinkPending) {
                logOut("startCheckDeeplinkTimer")
            }
        }, 1000)
    }

    /**
     * Reloads the pager pages from the sorted address keys and then scrolls to the page whose key
     * matches the given address.
     */
    private fun updateAddressPager(addressData: AddressData?) {
        addressesAdapter.setItems(App.getState().sortedAddressDataKeys)
        binding.addressPager.setCurrentItem(addressesAdapter.findPositionByKey(addressData?.address ?: ""))
    }

    /**
     * Runs when the user changes page in the address pager, together with refreshItems. It
     * announces the new current address to DashboardInfoHelper and replays any counts already
     * cached for it.
     */
    private fun refreshAddressData() {
        val addrData = App.getState().currentAddressDataSafe
        DashboardInfoHelper.pushAddress(addrData)
        updateDashboardInfo(addrData)
    }

    private fun refreshItems() {
        // update item states
        itemsAdapter.setData(App.getState().currentAddressDataSafe)
    }

    /**
     * Counts for an address that is no longer selected are dropped, so a late response for a
     * previous page cannot overwrite the visible tiles. The error flag comes from
     * DashboardInfoHelper.isMinValue(count). On error the status text is null, and the updater is
     * handed to itemsAdapter.updateItem together with the tile type.
     */
    private fun updateDashboardItem(address: String, type: DashboardInfoType, count: Int) {
        // check if count is actual (current selected address)
        if (!App.getState().isCurrentAddress(address)) {
            return
        }
        // update info
        val hasError = DashboardInfoHelper.isMinValue(count)
        val itemType: DashboardItem.TYPE
        val statusText: CharSequence?
        when (type) {
            DashboardInfoType.DOCUMENTS -> {
                itemType = DashboardItem.TYPE.PAYMENTS
                statusText = pluralText(R.plurals.dashboard_payments_count, hasError, count)
            }
            DashboardInfoType.METERING -> {
                itemType = DashboardItem.TYPE.METERING_DEVICES
                statusText = pluralText(R.plurals.dashboard_metering_devices_count, hasError, count)
            }
            DashboardInfoType.APPEALS -> {
                itemType = DashboardItem.TYPE.APPEALS
                statusText = pluralText(R.plurals.dashboard_appeals_count, hasError, count)
            }
            DashboardInfoType.VOTING -> {
                itemType = DashboardItem.TYPE.VOTING
                statusText = pluralText(R.plurals.dashboard_voting_count, hasError, count)
            }
        }
        itemsAdapter.updateItem(itemType, DashboardItemUpdater(hasError, count, statusText))
    }

    /**
     * Applied by the adapter to the tile of the matching type. It writes the error flag, the raw
     * count and the status text, and always marks the tile as loaded, including on error.
     */
    private class DashboardItemUpdater(private val hasError: Boolean, private val alertsCount: Int, private val statusText: CharSequence?) : Function1<DashboardItem, Unit> {

        override fun invoke(item: DashboardItem) {
            item.hasError = hasError
            item.alertsCount = alertsCount
            item.statusText = statusText
            item.isLoaded = true
        }
    }

    /**
     * Returns without doing anything when the helper holds no info for the address. Otherwise it
     * replays each info type that has a value through updateDashboardItem, with a null stored
     * value becoming 0.
     */
    private fun updateDashboardInfo(addressData: AddressData?) {
        val info = DashboardInfoHelper.findInfo(addressData) ?: return
        for (type in DashboardInfoType.values()) {
            if (info.hasValue(type)) {
                updateDashboardItem(addressData!!.address, type, info.get(type) ?: 0)
            }
        }
    }

    /**
     * Writes the outcome into App state, where updateNotificationsBadge reads it. onStart redraws
     * the badge so it shows the Loading state that loadNotificationsCount set just before.
     */
    class NotificationsCountCallback(private val showDialog: Boolean, private val activity: DashboardActivity) : ResponseCallback<NotificationsCountResponse>() {

        override fun onStart() {
            activity.updateNotificationsBadge(activity.notificationsMenuItem)
        }

        override fun onSuccess(notificationsCountResponse: NotificationsCountResponse?) {
            if (notificationsCountResponse != null) {
                val state = App.getState()
                state.notificationsCountResponse = LoadingResult.Success(notificationsCountResponse)
                // The dialog needs three things: at least one unread notification, no rejection of
                // notification receiving, and a caller that asked for it. Background refreshes
                // pass showDialog false, and then only the badge changes.
                if (notificationsCountResponse.unreadCount > 0 && !notificationsCountResponse.rejectNotificationReceiving && showDialog) {
                    activity.showNotificationsDialog(notificationsCountResponse)
                }
            }
        }

        override fun handleError(error: ApiException?): Boolean {
            val state = App.getState()
            state.notificationsCountResponse = LoadingResult.Error(error)
            return true
        }
    }

    /**
     * Null or Loading shows the looping progress animation and hides the counter. Error hides
     * both. Success shows the unread count, capped for display: for example 1500 unread is shown
     * as 999, and 0 hides the counter.
     */
    private fun updateNotificationsBadge(item: MenuItem?) {
        item?.actionView?.let { actionView ->
            val notifications = App.getState().notificationsCountResponse
            val notificationsCounter = actionView.findViewById<TextView>(R.id.notificationsCounter)
            val progressImage = actionView.findViewById<AppCompatImageView>(R.id.notificationsProgressImage)
            if (notifications is LoadingResult.Loading || notifications == null) {
                // progress
                if (progressImage.drawable == null) {
                    val animation = AnimatedVectorDrawableCompat.create(this, R.drawable.avd_dashboard_notifications)
                    animation?.let {
                        it.startLooping(actionView, true)
                    }
                    progressImage.setImageDrawable(animation)
                }
                progressImage.setVisibility(View.VISIBLE)
                notificationsCounter.setVisibility(View.GONE)
            } else if (notifications is LoadingResult.Error) {
                // error
                progressImage.setVisibility(View.GONE)
                notificationsCounter.setVisibility(View.GONE)
            } else if (notifications is LoadingResult.Success) {
                // success
                val unreadCount = notifications.data.unreadCount
                progressImage.setVisibility(View.GONE)
                if (unreadCount > 0) {
                    notificationsCounter.text = Integer.toString(Math.min(unreadCount, 999))
                    notificationsCounter.setVisibility(View.VISIBLE)
                } else {
                    notificationsCounter.setVisibility(View.GONE)
                }
            }
            // click on action view
            actionView.setOnClickListener { openNotificationsScreen(false) }
        }
    }

    /**
     * Asks the server for the popup link. An empty link or an error goes straight to loadData with
     * the dialog enabled. A link shows the download alert instead, and the notifications dialog is
     * then only requested when that alert is closed.
     */
    private fun loadMobileAppPopup() {
        val LINK_TITLE_MOBILE_APP_POPUP = "Всплывающее окно МП"
        val call = AccountRepository.fetchMobileAppLink(LINK_TITLE_MOBILE_APP_POPUP)
        loadAsync(call, object : ResponseCallback<MobileAppLinkResponse>() {
            override fun onSuccess(response: MobileAppLinkResponse?) {
                val isLinkEmpty = response == null || response.link.isNullOrEmpty()
                if (isLinkEmpty) {
                    loadData(true)
                } else {
                    showDownloadAlert(response?.link ?: "",
                        formatExpirationDate(response?.expirationDate))
                }
            }

            override fun handleError(error: ApiException?): Boolean {
                loadData(true)
                return true
            }
        })
    }

    /**
     * Parses the server text in the yyyy-MM-dd HH:mm pattern and returns it as day, full month
     * name and year in the device locale, without the time. A null or empty input returns null,
     * and so does text that fails to parse.
     */
    private fun formatExpirationDate(expirationDate: String?): String? {
        if (expirationDate.isNullOrEmpty()) {
            return null
        }

        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        val outputFormat = SimpleDateFormat("d MMMM yyyy", Locale.getDefault())

        return try {
            val date = inputFormat.parse(expirationDate)
            outputFormat.format(date)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A null status text means the tile shows no count. Otherwise count both picks the plural form
     * and fills the placeholder, so 1 and 5 can use different word forms.
     */
    private fun pluralText(resId: Int, hasError: Boolean, count: Int) =
        if (hasError) null else resources.getQuantityString(resId, count, count)


    private fun openAccountScreen() {
        startActivity(Intent(this, AccountActivity::class.java))
    }

    private fun openAppeals() {
        startActivity(Intent(this, AppealsActivity::class.java))
    }

    private fun openMeteringDevices() {
        startActivity(Intent(this, MeteringDevicesActivity::class.java))
    }

    private fun openNewAccount() {
        startActivity(Intent(this, NewAccountActivity::class.java))
    }

    private fun openNotificationsScreen(fromDialog: Boolean, response: NotificationsCountResponse? = null) {
        startActivity(
            NotificationsActivity.newIntent(
                this,
                fromDialog,
                response
            )
        )
    }

    /**
     * A user with no accounts at the current address is sent to the payment receivers screen
     * instead of the payments list.
     */
    private fun openPayments() {
        if (App.getState().currentAddressDataSafe.accountListSafe.isEmpty()) {
            startActivity(Intent(this, PaymentReceiversActivity::class.java))
        } else {
            startActivity(Intent(this, PaymentsActivity::class.java))
        }
    }

    /**
     * The extras name this activity as the starting screen and ask for the TYPE_ALL list. The
     * toolbar pay-all action uses this.
     */
    private fun openPaymentDocuments() {
        startActivity(
            Intent(
                this,
                PaymentDocumentsActivity::class.java
            ).putExtra("EXTRA_INITIAL_ACTIVITY", DashboardActivity::class.java.name)
                .putExtra("EXTRA_TYPE", "TYPE_ALL")
        )
    }

    /**
     * Always marks the agreement screen as an update shown as a child screen. Only the
     * registration-signing flag varies, and it defaults to true when the drawer item opens the
     * screen.
     */
    private fun openUsersAgreement(signRegistration: Boolean = true) {
        startActivity(
            Intent(
                this,
                UsersAgreementActivity::class.java
            ).putExtra("IS_UPDATE_USERS_AGREEMENT", true)
                .putExtra("SIGN_REGISTRATION", signRegistration).putExtra("CHILD_ACTIVITY", true)
        )
    }

    /**
     * Checks voting availability for the region of the selected address's house. The callback
     * receives the address data as it was at call time.
     */
    private fun checkVotingAllowed() {
        val addrData = App.getState().currentAddressDataSafe
        loadAsync(
            VotingRepository.checkVotingsAllowed(
                addrData.fiasHouseAddress.regionSafe.code ?: ""
            ),
            VotingAllowCallback(addrData, this)
        )
    }

    private fun hideProgressBar() {
        binding.progressBarLayout.visibility = View.GONE
    }

    /**
     * VotingActivity opens only when the server reports voting as available and the captured
     * address data allows voting. In every other case, errors included, the user gets the same
     * message, formatted with whatever address is current when the response arrives.
     */
    class VotingAllowCallback constructor(private val data: AddressData,
                                          private val activity: DashboardActivity) : ResponseCallback<VotingsAllowResponse>() {

        override fun handleError(error: ApiException?): Boolean {
            val msg = activity.getString(R.string.common_voting_is_not_available)
            val address = App.getState().currentAddress
            activity.showMessageString(String.format(msg, address), R.string.common_close)
            return true
        }

        override fun onSuccess(votingsAllowResponse: VotingsAllowResponse?) {
            if (votingsAllowResponse != null && votingsAllowResponse.available && data.canVote()) {

                activity.startActivity(Intent(activity, VotingActivity::class.java))
            } else {
                val msg = activity.getString(R.string.common_voting_is_not_available)
                val address = App.getState().currentAddress
                activity.showMessageString(String.format(msg, address), R.string.common_close)
            }
        }
    }

    /**
     * FieldUtils builds the pager adapter for the address label. The lambda is called on address
     * changes, so tile states and cached counts follow the selected page.
     */
    private fun setupAddressesPager() {
        val callbacks: () -> Unit = {
            refreshAddressData()
            refreshItems()
        }
        addressesAdapter = FieldUtils.setupAddressLabel(binding.addressPager, true, callbacks)
    }

    private fun setupNavigateList() {
        binding.navigationList.layoutManager = LinearLayoutManager(this)
        binding.navigationList.adapter = navigateItemsAdapter
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            binding.navigationList.setPadding(0, 0, 0, 0)
        }
    }

    private fun refreshNavigateItems() {
        navigateItemsAdapter.refreshItems()
    }

    /**
     * Private users load their premises asynchronously. On success the progress bar is hidden, the
     * notification count is loaded, and updateDashboard fills the screen. A network error goes to
     * onNetworkError, and any other error returns to authorization. Executive users skip the
     * network: they see an organisation alert with the address pager hidden. A user that is not
     * set is logged and sent to authorization.
     */
    private fun loadData(showDialog: Boolean) {
        val responseCallback = object : ResponseCallback<Unit>() {
            override fun handleError(error: ApiException?): Boolean {
                if (error?.message == "ERROR_NETWORK") {
                    this@DashboardActivity.onNetworkError()
                } else {
                    this@DashboardActivity.exitToAuthorization()
                }
                return true
            }

            override fun onSuccess(t: Unit?) {
                this@DashboardActivity.hideProgressBar()
                if (App.getState().user == User.PATRIAL) {
                    this@DashboardActivity.loadNotificationsCount(showDialog)
                }
                this@DashboardActivity.updateDashboard()
            }
        }
        when (App.getState().user) {
            User.PATRIAL -> this.loadAsync(AccountRepository.loadUserPremises(), responseCallback)
            User.EXECUTIVE -> {
                this.binding.alertView.alertLayout.visibility = View.VISIBLE
                this.binding.alertView.alertText.text = this.getString(R.string.you_are_organisation_message_057)
                this.refreshNavigateItems()
                this.binding.addressPager.visibility = View.GONE
            }
            else -> {
                FileUtils.logMessage("Something went wrong. User mustn't be null when loading data")
                this.exitToAuthorization()
            }
        }
    }

    /**
     * The screen counts as an organisation when no address data has an area whose owner flag is
     * true. With no accounts as well, the address keys are replaced by a single placeholder title.
     */
    private fun updateDashboard() {
        val state = App.getState()
        val isMenuEmpty = state.notHasAccounts()
        val isOrganization = state.addressDataMap.values.find {
            val props = it.areaSafe
            props.ownerSafe
        } == null
        binding.alertView.alertLayout.visibility = View.GONE
        if (isMenuEmpty && isOrganization) {
            state.sortedAddressDataKeys.clear()
            state.sortedAddressDataKeys.add(getString(R.string.dashboard_title_no_accounts))
        }

        // When nothing is selected yet, the first address whose area is marked as the default
        // premise becomes current. If none is marked, the current address stays null.
        if (state.currentAddress == null) {
            val addrData = state.addressDataMap.values
                .find { it.area?.defaultPremiseSafe ?: false }
            addrData?.let {
                state.currentAddress = it.address
            }
        }
        // update menu
        refreshNavigateItems()
        // update dashboard
        val addrData = state.currentAddressDataSafe
        itemsAdapter.setData(addrData)
        updateDashboardInfo(addrData)
        // update address pager
        updateAddressPager(addrData)
        // Rebuilds the options menu, so the pay-all and news items are shown or hidden again based
        // on the loaded accounts.
        invalidateOptionsMenu()
    }

    /**
     * Builds the dialog text as blocks separated by blank lines: the total unread count in gray,
     * then the important count in black and the modal count, each only when above zero.
     */
    private fun buildNotificationsText(notificationsCountResponse: NotificationsCountResponse): CharSequence {
        val sb = SpannableStringBuilder()
        val t = TextHelper
        // notifications text
        val notificationsCount = resources.getQuantityString(R.plurals.notifications_available_count,
            notificationsCountResponse.unreadCount, notificationsCountResponse.unreadCount)
        sb.append(t.spanWhole(notificationsCount,
            ForegroundColorSpan(Color.GRAY)))
        // important text
        if (notificationsCountResponse.unreadCountImportant > 0) {
            val importantCount = resources.getQuantityString(R.plurals.notifications_high_importance_count,
                notificationsCountResponse.unreadCountImportant, notificationsCountResponse.unreadCountImportant)
            sb.appendLine().appendLine().append(t.spanWhole(importantCount, ForegroundColorSpan(Color.BLACK)))
        }
        // modal text
        if (notificationsCountResponse.unreadCountModal > 0) {
            val modalCount = resources.getQuantityString(R.plurals.notifications_modal_count,
                notificationsCountResponse.unreadCountModal, notificationsCountResponse.unreadCountModal)
            // special pattern text
            val spannableString = t.spanWhole(modalCount, ForegroundColorSpan(Color.GRAY))
            // The pattern matches three words separated by whitespace. That match's length is then
            // coloured red starting at character 0: for "one two three four" the match is "one two
            // three", so characters 0 to 13 turn red.
            val match = Regex("(\\w+\\s+){2}\\w+").find(spannableString)
            if (match != null) {
                t.applySpans(spannableString, 0, match.value.length,
                    arrayOf(ForegroundColorSpan(Color.RED)))
            }
            sb.appendLine().appendLine().append(spannableString)
        }
        return sb
    }

    /**
     * Used by pull-to-refresh. It clears the reloadable state and the cached counts, then loads
     * without the notifications dialog.
     */
    private fun reloadAll() {
        App.getState().clearForReload()
        DashboardInfoHelper.reset()
        loadData(false)
    }

    /**
     * A request is only made when no result is cached yet or a dialog is wanted, so ordinary
     * resumes reuse the stored count. Loading is stored before the request is sent, so the badge
     * shows progress until the callback replaces it.
     */
    private fun loadNotificationsCount(showDialog: Boolean) {
        updateNotificationsBadge(notificationsMenuItem)
        val state = App.getState()
        if (state.notificationsCountResponse == null || showDialog) {
            state.notificationsCountResponse = LoadingResult.Loading()
            executeTask(
                NotificationRepository.getNotificationsCount(),
                NotificationsCountCallback(showDialog, this), false, true
            )
        }
    }

    /**
     * The push token is refreshed only for devices marked as confirmed in App state.
     */
    private fun refreshFcmToken() {
        if (App.getState().deviceConfirmedSafe) {
            GisFirebaseMessagingService().refreshToken()
        }
    }

    /**
     * Closing the alert is what triggers the notifications count with its dialog for private
     * users. Tapping the button opens the link and hides the alert without loading that count.
     */
    private fun showDownloadAlert(urls: String, date: String?) {
        binding.vDnaavAlert.setFinishDate(date)
        binding.vDnaavAlert.show()
        binding.vDnaavAlert.setCloseAlertAction {
            if (App.getState().user == User.PATRIAL) {
                loadNotificationsCount(true)
            }
        }
        binding.vDnaavAlert.setBtnAction {
            openUrl(urls)
            binding.vDnaavAlert.hide()
        }
    }

    /**
     * Makes the banner view visible and opens the given link when it is tapped.
     */
    private fun showBanner(url: String, imgUrl: String?) {
        val bannerView = binding.vBvBanner
        bannerView?.run {
            setFinishDate(imgUrl)
            visibility = View.VISIBLE
            setOnSafeClickListener { openUrl(url) }
        }
    }

    /**
     * When modal notifications are unread, the user gets a message with only the look button,
     * which leads to the notifications screen. Otherwise the dialog also offers close.
     */
    private fun showNotificationsDialog(response: NotificationsCountResponse) {
        val text = buildNotificationsText(response)
        if (response.unreadCountModal > 0) {
            showMessageNoCancel(text, R.string.common_look) {
                openNotificationsScreen(true, response)
            }
        } else {
            showConfirmDialogRes(text, R.string.common_look, R.string.common_close,
                { openNotificationsScreen(true, response) }, null)
        }
    }

    private fun openUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun exitToAuthorization() {
        openAuthorizationScreen("exit")
    }

    /**
     * Session monitoring is not started while the activity holds the logout intent.
     */
    override fun startSessionMonitoring() {
        if (!logoutIntentCheck(intent)) {
            super.startSessionMonitoring()
        }
    }

    /**
     * Request code 1006 starts the delayed deeplink check. Any other result closes every activity
     * in this task.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1006) {
            scheduleDeeplinkCheck()
            return
        }
        finishAffinity()
    }

    /**
     * Back first closes an open drawer, and only leaves the screen when the drawer is already
     * closed.
     */
    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            binding.drawerLayout.closeDrawer(Gravity.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle?.onConfigurationChanged(newConfig)
    }

    /**
     * setContentView must run before the first access to binding, because the delegate binds to
     * the layout that is already inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        if (logoutIntentCheck(intent)) {
            logout()
            return
        }
        binding.progressBarLayout.visibility = View.GONE
        if (!isAppStateReady()) {
            openAuthorizationScreen("onCreate DashboardActivity")
            return
        }

        // Users who have not signed the agreement are sent to it, except executives. Executives
        // never get this screen.
        if (!App.getState().isSignAgreement && App.getState().user?.value != User.EXECUTIVE.value) {
            openUsersAgreement(App.getState().isSignAgreement)
            finish()
        }

        @Suppress("NAME_SHADOWING") val binding = binding
        setSupportActionBar(binding.viewAppToolbar.toolbar)
        supportActionBar?.let { bar ->
            bar.setDisplayShowTitleEnabled(false)
            bar.setDisplayShowHomeEnabled(true)
        }
        title = getString(R.string.application_name)
        drawerToggle = ActionBarDrawerToggle(this, binding.drawerLayout, binding.viewAppToolbar.toolbar,
            R.string.common_drawer_open, R.string.common_drawer_close)
        drawerToggle!!.also {
            binding.drawerLayout.addDrawerListener(it)
        }

        binding.refreshLayout.setColorSchemeResources(R.color.primary, R.color.accent)
        // The spinner is stopped right away, because reloadAll shows its own loading state.
        binding.refreshLayout.setOnRefreshListener {
            binding.refreshLayout.setRefreshing(false)
            reloadAll()
        }
        binding.dashboardList.layoutManager = LinearLayoutManager(this)
        binding.dashboardList.addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL))
        // Tile taps are routed by type. Voting goes through the server availability check instead
        // of opening directly, and types not listed here do nothing.
        itemsAdapter = DashboardAdapter(this, App.getState().currentAddressData) { item ->
            when (item.type) {
                DashboardItem.TYPE.PAYMENTS -> openPayments()
                DashboardItem.TYPE.NEW_ACCOUNT -> openNewAccount()
                DashboardItem.TYPE.METERING_DEVICES -> openMeteringDevices()
                DashboardItem.TYPE.APPEALS -> openAppeals()
                DashboardItem.TYPE.ORGANIZATIONS -> startActivityOf(OrganizationsActivity::class.java)
                DashboardItem.TYPE.VOTING -> checkVotingAllowed()
                else -> {}
            }
        }
        binding.dashboardList.setAdapter(itemsAdapter)
        // The first lambda handles drawer items and closes the drawer before navigating. The
        // second one handles the header. The news item opens the notifications screen without a
        // dialog context.
        navigateItemsAdapter = DashboardMenuAdapter(this, clickListener = { item ->
            binding.drawerLayout.closeDrawer(Gravity.START)
            when (item.id) {
                DashboardNavigateItem.ID.PAYMENTS -> openPayments()
                DashboardNavigateItem.ID.NEW_ACCOUNT -> openNewAccount()
                DashboardNavigateItem.ID.METERING_DEVICES -> openMeteringDevices()
                DashboardNavigateItem.ID.APPEALS -> openAppeals()
                DashboardNavigateItem.ID.ORGANIZATIONS -> startActivityOf(
                    OrganizationsActivity::class.java
                )
                DashboardNavigateItem.ID.DEBTS -> startActivityOf(DebtsActivity::class.java)
                DashboardNavigateItem.ID.CONSUMPTION_STATISTICS -> startActivityOf(
                    ConsumptionStatisticsActivity::class.java
                )
                DashboardNavigateItem.ID.CHARGES_STATISTICS -> startActivityOf(
                    ChargesStatisticsActivity::class.java
                )
                DashboardNavigateItem.ID.VOTING -> checkVotingAllowed()
                DashboardNavigateItem.ID.CONTACT_SUPPORT -> startActivityOf(
                    ContactingSupportActivity::class.java
                )
                DashboardNavigateItem.ID.ABOUT_APP -> startActivityOf(AboutAppActivity::class.java)
                DashboardNavigateItem.ID.SIGN_OUT -> logout()
                DashboardNavigateItem.ID.USERS_AGREEMENT -> openUsersAgreement()
                DashboardNavigateItem.ID.NEWS -> this.openNotificationsScreen(false)
                else -> {}
            }
        }) { // The click in the header.
            binding.drawerLayout.closeDrawer(Gravity.START)
            openAccountScreen()
        }
        // setup UI parameters
        setupNavigateList()
        // True only on a fresh start, not on recreation from saved state. onPause resets it.
        isFirstLaunch = savedInstanceState == null
        setupAddressesPager()
        refreshFcmToken()
        loadBanner()
        loadMobileAppPopup()
    }

    /**
     * Errors are swallowed, and the banner stays hidden unless the server returns a non-empty
     * link.
     */
    private fun loadBanner() {
        val call = AccountRepository.fetchMobileAppLink("Баннер МП")
        loadAsync(call, object : ResponseCallback<MobileAppLinkResponse>() {
            override fun onSuccess(banner: MobileAppLinkResponse?) {
                val hasBanner = banner != null && !banner.link.isNullOrEmpty()
                if (hasBanner) {
                    showBanner(banner?.link ?: "", null)
                }
            }

            override fun handleError(error: ApiException?): Boolean {
                return true
            }
        })
    }

    /**
     * Called again after each invalidateOptionsMenu. Pay-all needs accounts and a private user,
     * and news needs a private user. The badge update is posted so it runs after the action view
     * is attached.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.dashboard_pay_all, menu)
        menu?.findItem(R.id.action_pay_all)?.let {
            it.isVisible = App.getState().hasAccounts() && User.PATRIAL == App.getState().user
        }
        notificationsMenuItem = menu?.findItem(R.id.action_news)?.also {
            // define if the news icon should be visible
            it.isVisible = User.PATRIAL == App.getState().user
            // update notifications counter
            it.actionView?.post { updateNotificationsBadge(it) }
        }
        return true
    }

    /**
     * True only when the intent's data string equals the fixed logout URI. A null intent or null
     * data gives false.
     */
    private fun logoutIntentCheck(intent: Intent?): Boolean {
        return intent?.dataString == "com.gizhkh.app://logout"
    }

    /**
     * Any intent that carries data marks a deeplink as received, which cancels the pending logout
     * in scheduleDeeplinkCheck.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.data != null) {
            isDeeplinkPending = true
        }
        if (logoutIntentCheck(intent)) {
            // onResume and startSessionMonitoring check the activity's intent: they skip the reload.
            setIntent(intent)
            logout()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle gets first chance so the home button opens and closes the drawer.
        if (drawerToggle != null && drawerToggle!!.onOptionsItemSelected(item)) {
            return true
        }

        return when (item.itemId) {
            R.id.action_news -> {
                openNotificationsScreen(false)
                true
            }
            R.id.action_pay_all -> {
                openPaymentDocuments()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dashboardInfoReceiver)
        isFirstLaunch = false
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        drawerToggle?.syncState()
    }

    /**
     * With the logout intent nothing reloads. Online, data is reloaded without the dialog and
     * cached counts are replayed for the current address. Offline, the no-data alert appears only
     * when the tile list is empty.
     */
    override fun onResume() {
        super.onResume()

        if (logoutIntentCheck(intent)) {
            return
        }
        if (FileUtils.isNetworkAvailable(this)) {
            loadData(false)
            if (App.getState().currentAddress != null) {
                updateDashboardInfo(
                    App.getState().currentAddressDataSafe
                )
            }
        } else {
            hideProgressBar()
            if (itemsAdapter.itemCount <= 0) {
                binding.alertView.alertLayout.visibility = View.VISIBLE
                binding.alertView.alertText.text = getString(R.string.common_no_display_data)
            }
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(dashboardInfoReceiver,
            IntentFilter("ru.privatix.giszkh.helpers.DashboardInfoHelper.ACTION_UPDATE_DASHBOARD_INFO"))
        // Clears every notification this app is showing, since the user is now looking at the
        // dashboard.
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.cancelAll()
    }

}
