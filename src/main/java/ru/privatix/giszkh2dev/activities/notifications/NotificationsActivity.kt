/*
 * Pages through the user's notifications and shows them either as a list or as a detail pager,
 * both fragments sharing one container and one data source. NotificationsLoader fetches pages from
 * NotificationRepository, appends them on the UI thread and pushes the whole list to its
 * registered listeners. The intent extra decides at creation whether the loader starts in modal
 * mode, which opens the detail view first with an unread badge. Viewing a notification lowers that
 * badge count and sends a state update. Attachment and link clicks download files after a
 * permission check and a confirmation dialog.
 */
package ru.privatix.giszkh2dev.activities.notifications

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import bolts.CancellationTokenSource
import bolts.Continuation
import bolts.Task

import by.kirich1409.viewbindingdelegate.viewBinding

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.max

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.databinding.ActivityNotificationsBinding
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.api.notifications.NotificationsCountResponse
import ru.privatix.giszkh2dev.models.domain.Attachment
import ru.privatix.giszkh2dev.models.domain.notifications.Notification
import ru.privatix.giszkh2dev.notifications.ui.NotificationListSource
import ru.privatix.giszkh2dev.notifications.ui.NotificationsListFragment
import ru.privatix.giszkh2dev.notifications.ui.NotificationsViewFragment
import ru.privatix.giszkh2dev.notifications.ui.observeNotifications
import ru.privatix.giszkh2dev.repository.FileRepository
import ru.privatix.giszkh2dev.repository.NotificationRepository
import ru.privatix.giszkh2dev.ui.showMessageDialogWithChoice
import ru.privatix.giszkh2dev.dashboard.PermissionHelper
import ru.privatix.giszkh2dev.utils.Logger

class NotificationsActivity : BaseActivity(), NotificationsListFragment.NotificationsListHost, NotificationsViewFragment.NotificationsViewHost {

    private val binding: ActivityNotificationsBinding by viewBinding(ActivityNotificationsBinding::bind)
    /**
     * Starts as FRAGMENT_NONE so that the first switchFragment call adds both fragments before
     * showing one of them.
     */
    private var currentFragmentTag = FRAGMENT_NONE
    /**
     * Both fragments are created once per activity instance and only shown or hidden afterwards,
     * so each keeps its state across switches.
     */
    private val listFragment = NotificationsListFragment.newInstance()
    private val viewFragment = NotificationsViewFragment.newInstance()

    /**
     * Created during field initialisation on the main thread, so posted work runs on the main
     * looper after the current transactions are committed.
     */
    private val handler = Handler()
    private val notificationsLoader = NotificationsLoader()
    private var notificationsCount: NotificationsCountResponse? = null
    /**
     * Unread modal count shown on the badge; it is -1 only until loadNotificationsCount runs, and
     * resetLoader sets it to 0.
     */
    private var newNotificationsCount = -1

    private fun switchFragment(fragmentName: String, notificationPosition: Int? = null) {
        // Switching to the current fragment is a no-op, so repeated calls neither commit extra
        // transactions nor start a reload.
        if (fragmentName == currentFragmentTag) {
            return
        }

        if (currentFragmentTag == FRAGMENT_NONE) {
            //первая вставка фрагментов
            addFragment(listFragment, FRAGMENT_LIST)
            addFragment(viewFragment, FRAGMENT_VIEW)
            // Runs the two add transactions now, so the show and hide transactions below find both
            // fragments attached.
            supportFragmentManager.executePendingTransactions()
        }

        when(fragmentName) {
            FRAGMENT_LIST -> {
                hideFragment(viewFragment)
                updateUnreadBadge(false)
                binding.refreshLayout.isEnabled = true
                // Leaving the modal set for the list reloads from page 1 in normal mode. Example:
                // the activity opens with 2 modal unread, then back is pressed; modal is true, so
                // the reset clears modal and the count, and refresh loads the regular list.
                if (notificationsLoader.modal || notificationsLoader.getNotifications().isEmpty()) {
                    resetLoader()
                    notificationsLoader.refresh()
                }
                showFragment(listFragment)
                title = getString(R.string.notifications_list_title)
            }
            FRAGMENT_VIEW -> {
                hideFragment(listFragment)
                // The badge is visible only while the loader is in modal mode.
                updateUnreadBadge(notificationsLoader.modal, newNotificationsCount)
                // Deferred so that selectPage runs after showFragment below has committed; a null
                // position, as passed from onCreate, selects nothing.
                handler.post { openNotificationById(notificationPosition, this) }
                binding.refreshLayout.isRefreshing = false
                binding.refreshLayout.isEnabled = false
                showFragment(viewFragment)
                title = getString(R.string.notifications_view_title)
            }
            else -> return
        }

        // Reached only for the two known tags, because any other name returns early.
        currentFragmentTag = fragmentName
    }

    /**
     * Also zeroes the badge count, so loadNotificationsCount must read the extra after calling
     * this.
     */
    private fun resetLoader() {
        notificationsLoader.reset()
        notificationsLoader.modal = false
        newNotificationsCount = 0
    }

    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .show(fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit()
    }

    private fun updateUnreadBadge(isShow: Boolean, unreadNotificationsSize: Int = 0) {
        if (isShow) {
            binding.countMessageContainer.visibility = View.VISIBLE
            binding.counter.text = unreadNotificationsSize.toString()
        }
        else {
            binding.countMessageContainer.visibility = View.GONE
        }
    }

    private fun setEmptyState(isShow: Boolean) {
        if (isShow) {
            binding.container.visibility = View.GONE
            binding.alertBinding.alertLayout.visibility = View.VISIBLE
            binding.alertBinding.alertText.text = getString(R.string.news_nothing_found)
        }
        else {
            binding.container.visibility = View.VISIBLE
            binding.alertBinding.alertLayout.visibility = View.GONE
        }
    }

    private fun addFragment(fragment: Fragment, fragmentName: String) {
        supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment, fragmentName)
                .commit()
    }

    private fun hideFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .hide(fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit()
    }

    private fun loadNotificationsCount() {
        resetLoader()
        // The extra is null whenever newIntent was told not to show modal notifications, which
        // gives a count of 0.
        notificationsCount = intent.getParcelableExtra<NotificationsCountResponse>(EXTRA_NOTIFICATIONS_COUNT).also {
            newNotificationsCount = it?.unreadCountModal ?: 0
        }
        // Example: unreadCountModal of 3 sets modal to true and onCreate opens the detail view
        // with badge 3; a count of 0 opens the list.
        notificationsLoader.modal = newNotificationsCount > 0
        // The callback swaps the container for the "nothing found" alert whenever it receives an
        // empty list.
        notificationsLoader.observeNotifications {
            setEmptyState(it.isEmpty())
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setHomeAsUpIndicator(R.drawable.back_arrow)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    /**
     * The hosted fragments reach the loader only through this property.
     */
    override val viewModel: NotificationListSource get() = notificationsLoader

    override fun onUrlClicked(url: String) {
        // The save dialog appears only when requestMissing returns true.
        if (PermissionHelper.requestMissing(this, PermissionHelper.getPermissions(), REQUEST_PERMISSIONS_CODE)) {
            val message = getString(R.string.save_document_message)
            showMessageDialogWithChoice(
                    messageText = message,
                    positiveButtonTextResId = R.string.save,
                    negativeButtonTextResId = R.string.cancel,
                    positiveCallback = {
                        val request = Task.callInBackground {
                            App.getApi().downloadMeteringHistory(url)
                        }
                        loadAsync(request, DownloadSuccessCallback(this))
                    },
                    negativeCallback = null)
        }
    }

    override fun onItemClicked(position: Int) {
        // The clicked list position becomes the page that is selected in the detail fragment.
        switchFragment(FRAGMENT_VIEW, position)
    }

    // Activity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning here leaves no layout set, so currentFragmentTag stays FRAGMENT_NONE.
        if (!isAppStateReady()) {
            return
        }
        setContentView(R.layout.activity_notifications)

        setupToolbar()
        binding.refreshLayout.setOnRefreshListener { refreshNotifications(this) }
        // Must run before the switch below, because it sets the modal flag that picks the first
        // fragment.
        loadNotificationsCount()

        if (notificationsLoader.modal) {
            //query view via modal window
            switchFragment(FRAGMENT_VIEW)
        }
        else {
            //just show list
            switchFragment(FRAGMENT_LIST)
        }
    }

    override fun onBackPressed() {
        // Back from the detail view returns to the list, back from the list closes the activity,
        // and the default runs only before any fragment was shown.
        when(currentFragmentTag) {
            FRAGMENT_VIEW -> switchFragment(FRAGMENT_LIST)
            FRAGMENT_LIST -> finish()
            else -> super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == android.R.id.home) {
            onBackPressed()
        }
        // Every menu item is reported as handled, not only the home button.
        return true
    }

    /**
     * Hides the fragment container behind the alert but keeps the refresh layout visible.
     */
    override fun onNetworkError() {
        binding.alertBinding.alertText.text = noDataText
        binding.alertBinding.alertLayout.visibility = View.VISIBLE
        binding.refreshLayout.visibility = View.VISIBLE
        binding.container.visibility = View.GONE
    }

    companion object {
        private const val EXTRA_NOTIFICATIONS_COUNT = "EXTRA_NOTIFICATIONS_COUNT"
        private const val REQUEST_PERMISSIONS_CODE = 1043

        private const val FRAGMENT_NONE = "FRAGMENT_NONE"
        private const val FRAGMENT_LIST = "FRAGMENT_LIST"
        private const val FRAGMENT_VIEW = "FRAGMENT_VIEW"

        /**
         * The count extra is attached only when shouldShowModalNotifications is true, so any other
         * call opens the list.
         */
        fun newIntent(
                context: Context,
                shouldShowModalNotifications: Boolean,
                notificationsCount: NotificationsCountResponse?
        ): Intent =
            Intent(context, NotificationsActivity::class.java)
                .putExtra(
                    EXTRA_NOTIFICATIONS_COUNT,
                    if (shouldShowModalNotifications) notificationsCount else null
                )
    }

    /**
     * Этот класс управляет загрузкой списка уведомлений.
     * Он следит за page-параметрами, генерирует запрос на загрузку, управляет списком загруженных уведомлений
     * и уведомляет подписчиков об обновлении списка
     */
    private inner class NotificationsLoader(var modal: Boolean = false,
                                    private val listeners: MutableSet<(List<Notification>) -> Unit> = mutableSetOf()): NotificationListSource {
        /**
         * Allows only one request in flight; compareAndSet checks and sets the flag in one step.
         */
        private val loadingFlag = AtomicBoolean(false)
        private var notifications = mutableListOf<Notification>()
        // true, когда загружена последняя страница
        private var loading = false
        /**
         * Next page to request; it advances only after a non-null result, so a failed page is
         * requested again next time.
         */
        private var page = 1
        /**
         * Cancelling this source stops the continuation below from running for a request that is
         * still pending.
         */
        private var task: CancellationTokenSource? = null

        override fun refresh() {
            // Does nothing once the last page has been loaded or while a request is running.
            if (!loading && loadingFlag.compareAndSet(false, true)) {
                // Passed to loadAsyncWithDialog so that the first page load is told apart from
                // loading later pages.
                val isFirstLoading = getNotifications().isEmpty()
                task = CancellationTokenSource()
                val request = NotificationRepository.getNotifications2(page, modal)
                // The continuation runs on the UI thread, so page, notifications and the listener
                // calls all happen on the main thread.
                val observedTask = request.continueWith(Continuation<List<Notification>, Unit> {
                    val list = it.result
                    if (list == null) {
                        loadingFlag.set(false)
                        // The flag is cleared first so a retry is possible; rethrowing makes
                        // observedTask fail with the original error.
                        it.error?.let { e -> throw e }
                        return@Continuation
                    }
                    page += 1
                    notifications.addAll(list)
                    // Example: a page of 20 items keeps paging open, while a page of 7 or 0 items
                    // marks the end.
                    loading = isLastPage(list)
                    loadingFlag.set(false)
                    for (listener in listeners) {
                        // Each listener receives the loader's own mutable list, not a snapshot.
                        listener(notifications)
                    }
                }, Task.UI_THREAD_EXECUTOR, task?.token)
                loadAsyncWithDialog(observedTask, null, isFirstLoading)
            }
        }

        override fun isLoading(): Boolean = loadingFlag.get()

        fun cancelLoading() {
            // Bolts throws IllegalStateException when cancel is called on a closed source; in that
            // case task keeps its old value.
            try {
                task?.cancel()
                task = null
            }
            catch (e: IllegalStateException) {
                Logger.warn("Loading notifications was already canceled")
            }
        }

        fun reset() {
            cancelLoading()
            page = 1
            // Swaps in a new list object, so anyone holding the old list keeps seeing the old
            // items.
            notifications = mutableListOf()
            loading = false
            loadingFlag.set(false)
        }

        override fun getNotifications(): MutableList<Notification> = notifications

        /**
         * True until a page is shorter than expected, because `loading` is set from isLastPage.
         */
        override fun hasMore(): Boolean = !loading

        override fun requestNotifications(listener: (List<Notification>) -> Unit) {
            // Listeners are kept in a set, so the same lambda instance is added only once, and
            // none are ever removed.
            listeners += listener
        }
    }

    /**
     * Treats an empty page, or a size that is not a multiple of 20, as the last one: 40 items
     * means more pages, 39 means none.
     */
    private fun isLastPage(list: List<*>) = list.isEmpty() || list.size % 20 != 0

    private class DownloadSuccessCallback(private val activity: NotificationsActivity) :
        ResponseCallback<Uri>() {
        override fun onSuccess(response: Uri?) {
            Toast.makeText(activity, activity.getString(R.string.download_success, response.toString()), Toast.LENGTH_SHORT).show()
        }
    }

    private fun refreshNotifications(activity: NotificationsActivity) {
        activity.resetLoader()
        // The pull spinner is stopped at once; progress is left to the loader's own request
        // handling.
        activity.binding.refreshLayout.isRefreshing = false
        activity.notificationsLoader.refresh()
    }

    private fun openNotificationById(position: Int?, activity: NotificationsActivity) {
        position?.let {
            // A null position leaves the detail fragment on its current page.
            activity.viewFragment.selectPage(it)
        }
    }

    override fun onAttachmentClicked(attachment: Attachment) {
        if (PermissionHelper.requestMissing(this, PermissionHelper.getPermissions(), REQUEST_PERMISSIONS_CODE)) {
            val message = getString(R.string.save_document_message)
            showMessageDialogWithChoice(
                messageText = message,
                positiveButtonTextResId = R.string.save,
                negativeButtonTextResId = R.string.cancel,
                positiveCallback = {
                    val request = FileRepository.downloadFile2("informing", attachment.contentGuid, attachment.fileName, false)
                    loadAsync(request, DownloadSuccessCallback(this))
                },
                negativeCallback = null)
        }
    }

    override fun onNotificationViewed(notification: Notification) {
        // Runs only the first time a notification becomes viewed, so repeat views send no further
        // updates.
        if (!notification.viewed) {
            notification.viewed = true
            // wasLooked guards the decrement separately, so the count drops at most once per
            // notification. Example: 3 becomes 2, and the badge shows 2 in modal mode.
            if (!notification.wasLooked) {
                notification.wasLooked = true
                newNotificationsCount = max(0, newNotificationsCount - 1)
            }
            val request = NotificationRepository.updateNotificationState2(notification)
            loadAsyncWithoutDialog(request, null)
            updateUnreadBadge(notificationsLoader.modal, newNotificationsCount)
            // Drops the count cached in App state after the view is recorded.
            App.getState().notificationsCountResponse = null
        }
    }
}
