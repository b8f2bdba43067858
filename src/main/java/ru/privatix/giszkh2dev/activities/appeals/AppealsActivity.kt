/*
 * The screen keeps two AppealsTab objects, drafts first and sent at TAB_SENT. Each tab has its own
 * rows, adapter and page counter. Tab switches, pull-to-refresh, address changes, load-more and
 * returning child screens all go through load, which fetches one page and merges it into its tab.
 * Row taps and swipes come back from AppealsAdapter through the tab's listener into openAppeal and
 * deleteOrRecall, and a successful delete or recall reloads the current tab from page one.
 * onActivityResult checks that tabs exists, because onCreate returns early when the app state is
 * not ready.
 */
package ru.privatix.giszkh2dev.activities.appeals

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.adapters.AddressViewHolder
import ru.privatix.giszkh2dev.adapters.AppealsAdapter
import ru.privatix.giszkh2dev.adapters.loadmore.LoadMoreAdapter
import ru.privatix.giszkh2dev.databinding.ActivityAppealsBinding
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.domain.appeals.Appeal
import ru.privatix.giszkh2dev.models.domain.appeals.AppealStatus
import ru.privatix.giszkh2dev.repository.AppealsLoader
import ru.privatix.giszkh2dev.utils.FieldUtils
import ru.privatix.giszkh2dev.views.AppTabView

/**
 * Обращения по текущему адресу: вкладка черновиков и вкладка отправленных, постранично.
 * Черновик открывается на редактирование, отправленное обращение - на просмотр; свайп строки
 * удаляет черновик или отзывает отправленное обращение.
 */
class AppealsActivity : BaseActivity() {

    /**
     * The binding is read only after setContentView, since the delegate binds against the layout
     * set there.
     */
    private val binding by viewBinding(ActivityAppealsBinding::bind)

    /** Per tab: the rows shown, the adapter and its load-more wrapper, the next page to ask for. */
    private inner class AppealsTab(val list: RecyclerView, sent: Boolean) : AppealsAdapter.AppealActionListener {
        // Pages accumulate here, and the list is emptied only when a page-1 answer arrives.
        val appeals = mutableListOf<Appeal>()
        val adapter = AppealsAdapter(this@AppealsActivity, sent, this)
        // Load-more asks for this tab's next page, and since fromStart is false, withDialog
        // defaults to false and no modal dialog appears.
        val wrapper = LoadMoreAdapter(this@AppealsActivity, adapter, false) { load(this, false) }
        // Each successful answer sets this to one past the page it answered, and loads from the
        // start ignore it.
        var nextPage = 1

        override fun onAppealOpened(appeal: Appeal) = openAppeal(appeal)

        override fun onAppealDeleteRequested(appeal: Appeal) = deleteOrRecall(appeal)
    }

    /**
     * This is lateinit because onCreate can return before creating it.
     */
    private lateinit var tabs: List<AppealsTab>

    /**
     * This assumes the tab view's indices follow the order of tabs.
     */
    private val currentTab: AppealsTab
        get() = tabs[binding.tabView.getSelectedTab()]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On this return, no layout, listeners or tabs are set up.
        if (!isAppStateReady()) return
        setContentView(R.layout.activity_appeals)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.back_arrow)
            setDisplayHomeAsUpEnabled(true)
        }
        setTitle(R.string.appeals_title)

        // The order must match TAB_SENT = 1.
        tabs = listOf(AppealsTab(binding.notSentAppealsList, false), AppealsTab(binding.sentAppealsList, true))
        tabs.forEach { it.list.adapter = it.wrapper }
        binding.tabView.setOnTabSelectedListener(object : AppTabView.OnTabSelectedListener {
            override fun onTabSelected(itemIndex: Int) {
                // Only the selected list stays visible, and every switch reloads that tab from
                // page one with the dialog.
                tabs.forEachIndexed { index, tab -> tab.list.visibility = if (index == itemIndex) View.VISIBLE else View.GONE }
                load(tabs[itemIndex], true)
            }
        })
        // Refresh passes withDialog false, since the refresh layout shows its own spinner.
        binding.refreshLayout.setOnRefreshListener { load(currentTab, true, false) }
        binding.btnCreate.setOnClickListener {
            startActivityForResult(Intent(this, ModifyAppealActivity::class.java), REQUEST_MODIFY)
        }
        // Rows for the previous address are replaced only once the new first page arrives.
        FieldUtils.setupAddressLabel(binding.addressPager, true) { load(currentTab, true) }
        load(currentTab, true)
    }

    /**
     * Asks for the first page (fromStart) or the next one. The drafts tab asks for all appeals and
     * keeps the NOT_SEND ones; the page size of the answer, not of what is kept, tells whether more
     * pages remain. An answer for an address that is no longer current is dropped.
     */
    private fun load(tab: AppealsTab, fromStart: Boolean, withDialog: Boolean = fromStart) {
        // The address data is captured now so the answer can be checked against the address
        // current when it arrives.
        val addressData = App.state.currentAddressDataSafe
        val page = if (fromStart) 1 else tab.nextPage
        val sentOnly = tab === tabs[TAB_SENT]
        loadAsyncWithDialog(AppealsLoader.loadAppeals(addressData, sentOnly, page, PAGE_SIZE), object : ResponseCallback<List<Appeal>>() {
            override fun onSuccess(response: List<Appeal>?) {
                // For example, if the user switches address while page 2 is loading, that page is
                // ignored.
                if (addressData.address != App.state.currentAddress) return
                val loaded = response.orEmpty()
                // Page 1 replaces the rows, and later pages append.
                if (page == 1) tab.appeals.clear()
                tab.appeals.addAll(if (sentOnly) loaded else loaded.filter { it.status == AppealStatus.NOT_SEND })
                tab.nextPage = page + 1
                tab.adapter.updateAppeals(tab.appeals.toList())
                // Suppose the drafts tab gets 20 appeals, 3 of them NOT_SEND: only 3 rows are
                // added, yet load-more stays on because 20 >= 20. An answer of 12 turns it off.
                tab.wrapper.loadMoreEnabled = loaded.size >= PAGE_SIZE
                // Both tabs share one alert view, so only the visible tab may change it.
                if (tab === currentTab) showEmptyText(tab)
            }

            override fun handleError(exception: ApiException): Boolean {
                // The alert appears only if the visible tab has no rows, and the error then goes
                // on to the base handling.
                if (tab === currentTab && tab.appeals.isEmpty()) showAlert(noDataText)
                return super.handleError(exception)
            }

            // This clears both the pull-to-refresh spinner and the load-more footer's loading
            // state.
            override fun onStart() {
                binding.refreshLayout.isRefreshing = false
                tab.wrapper.setLoading(false)
            }
        }, withDialog)
    }

    /**
     * A null text hides the alert, so a tab with rows shows none.
     */
    private fun showEmptyText(tab: AppealsTab) {
        showAlert(when {
            tab.appeals.isNotEmpty() -> null
            tab === tabs[TAB_SENT] -> getString(R.string.appeals_nothing_found_sent)
            else -> getString(R.string.appeals_nothing_found_not_sent)
        })
    }

    private fun showAlert(text: String?) {
        binding.alertView.alertText.text = text
        binding.alertView.alertLayout.visibility = if (text == null) View.GONE else View.VISIBLE
    }

    private fun openAppeal(appeal: Appeal) {
        // Only NOT_SEND appeals open in the editor, and all other statuses open the read-only
        // view.
        if (appeal.status == AppealStatus.NOT_SEND) {
            openDraft(appeal.appealID)
        } else {
            startActivityForResult(
                Intent(this, AppealViewActivity::class.java).putExtra("EXTRA_APPEAL_ID", appeal.appealID),
                REQUEST_VIEW
            )
        }
    }

    private fun openDraft(appealId: String) {
        startActivityForResult(
            Intent(this, ModifyAppealActivity::class.java).putExtra("EXTRA_APPEAL_ID", appealId),
            REQUEST_MODIFY
        )
    }

    /** A draft is deleted, a sent appeal recalled; lastUpdateUnixTime lets the server refuse a stale row. */
    private fun deleteOrRecall(appeal: Appeal) {
        // The status picks the server call, and both calls pass the row's lastUpdateUnixTime.
        val task = if (appeal.status == AppealStatus.NOT_SEND) {
            AppealsLoader.deleteAppeal(appeal.appealID, appeal.lastUpdateUnixTime)
        } else {
            AppealsLoader.recallAppeal(appeal.appealID, appeal.lastUpdateUnixTime)
        }
        loadAsync(task, object : ResponseCallback<Unit>() {
            override fun onSuccess(response: Unit?) {
                load(currentTab, true)
            }

            override fun handleError(exception: ApiException): Boolean {
                // On this title, the user gets a message whose refresh button reloads the current
                // tab from page one, and true marks the error as handled here.
                if (exception.titleSafe != "AlreadyModifiedException") return false
                showMessageRes(R.string.common_appeal_status_already_modified, R.string.common_refresh) {
                    load(currentTab, true)
                }
                return true
            }
        })
    }

    /**
     * The editor answers RESULT_ALREADY_MODIFIED after a save or send (RESULT_EXTRA_SEND tells which)
     * and after a conflict; the appeal screen answers 2000, with APPEAL_ID when a declined appeal was
     * re-created as a new draft, which then opens for editing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results can arrive after onCreate returned early, when there are no tabs to reload.
        if (!::tabs.isInitialized) return
        when {
            // After a send from the editor, the sent tab is selected instead of reloading the
            // current one here.
            requestCode == REQUEST_MODIFY && resultCode == ModifyAppealActivity.RESULT_ALREADY_MODIFIED &&
                    data?.getBooleanExtra(ModifyAppealActivity.RESULT_EXTRA_SEND, false) == true ->
                binding.tabView.selectTab(TAB_SENT, true)
            // The current tab is reloaded first, then the new draft opens in the editor.
            requestCode == REQUEST_VIEW && resultCode == 2000 && data?.getStringExtra("APPEAL_ID") != null -> {
                load(currentTab, true)
                // The condition above has already checked that this extra is not null.
                openDraft(data.getStringExtra("APPEAL_ID")!!)
            }
            else -> load(currentTab, true)
        }
    }

    /**
     * The request codes tell onActivityResult which child answered, and PAGE_SIZE is both the size
     * asked for and the threshold for more pages.
     */
    companion object {
        private const val TAB_SENT = 1
        private const val PAGE_SIZE = 20
        private const val REQUEST_MODIFY = 2101
        private const val REQUEST_VIEW = 2102
    }
}
