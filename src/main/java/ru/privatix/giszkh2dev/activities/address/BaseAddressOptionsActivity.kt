/*
 * Lets the user pick an option of type T from two tabs: a manual list (tab 0) and a search tab
 * with paged results (tab 1). Typing at least five trimmed characters schedules a search two
 * seconds after the last keystroke, and submitting searches at once. Each search resets to page 1
 * and calls the subclass's loadPage. The subclass then sets pageSize and calls refreshAdapters,
 * which refills both adapters from getItems and decides whether pull-to-refresh and the update
 * footer are active. Pulling asks loadPage for the next page of the same query.
 */
package ru.privatix.giszkh2dev.activities.address

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.adapters.OptionsAdapter
import ru.privatix.giszkh2dev.views.AppTabView
import android.view.View

abstract class BaseAddressOptionsActivity<T>: BaseActivity() {

    private var toolbar: Toolbar? = null
    private var tabView: AppTabView? = null
    private var searchLayout: View? = null
    private var searchView: SearchView? = null
    private var searchText: EditText? = null
    private var statusText: TextView? = null
    private var optionsList: ListView? = null
    private var refreshLayout: SwipyRefreshLayout? = null
    private var foundOptionsList: ListView? = null
    private var optionsAdapter: OptionsAdapter<T?>? = null
    private var foundOptionsAdapter: OptionsAdapter<T?>? = null
    private var footerView: View? = null
    private var updateText: TextView? = null
    private var updateMessage: String? = null
    private var page: Int = 0
    /** The size of the page last loaded; a subclass sets it before it calls refreshAdapters. */
    protected var pageSize: Int = 0
    private var query: String? = null
    private var footerAdded: Boolean = false

    protected abstract fun loadPage(query: String?, page: Int, pageSize: Int)

    protected abstract fun onManualTabSelected()

    /**
     * The status text is visible only when the search results adapter is empty and either the tab
     * view is gone or tab 1 is selected; in every other case it is hidden.
     */
    protected fun updateStatus(tag: String?) {
        if (statusText != null)
            statusText!!.text = formatQuery(tag)
        if (statusText != null)
            statusText!!.visibility = if (foundOptionsAdapter != null && foundOptionsAdapter!!.isEmpty && (tabView != null && tabView!!.visibility == View.GONE || tabView != null && 1 == tabView!!.getSelectedTab())) View.VISIBLE else View.GONE
    }

    protected abstract fun getItems(found: Boolean): List<T?>

    protected abstract fun formatQuery(query: String?): String?

    protected fun refreshAdapters() {
        optionsAdapter?.clear()
        foundOptionsAdapter?.clear()
        optionsAdapter?.addAll(getItems(false))
        foundOptionsAdapter?.addAll(getItems(true))
        // Pull-to-refresh stays on only after a full page and while results exist: with PAGE_SIZE
        // 20, a pageSize of 20 enables it, while a pageSize of 7 turns it off so no further page
        // is requested.
        refreshLayout?.isEnabled = (foundOptionsAdapter == null || !foundOptionsAdapter!!.isEmpty) && pageSize == PAGE_SIZE
        // The update footer is shown under non-empty search results
        if ((foundOptionsAdapter != null && foundOptionsAdapter!!.isEmpty) || (pageSize < PAGE_SIZE && footerAdded)) {
            // The footer is dropped when results are empty, or when the last page was short and
            // the footer is present; footerAdded keeps the footer from being added or removed
            // twice.
            foundOptionsList?.removeFooterView(footerView)
            footerAdded = false
        } else if (!footerAdded) {
            foundOptionsList?.addFooterView(footerView)
            footerAdded = true
        }
    }

    /**
     * The trimmed query is stored so that later pull-to-refresh pages continue with the same text.
     */
    private fun startSearch(query: String) {
        page = 1
        this.query = query.trim()
        loadPage(this.query, page, PAGE_SIZE)
    }

    protected abstract fun clearResults()

    /**
     * Tab 0 shows only the manual list, and tab 1 shows the refresh layout and search box; any
     * other value hides all three.
     */
    private fun showTab(tab: Int) {
        optionsList?.visibility = if (tab == 0) View.VISIBLE else View.GONE
        refreshLayout?.visibility = if (tab == 1) View.VISIBLE else View.GONE
        searchLayout?.visibility = if (tab == 1) View.VISIBLE else View.GONE
    }

    protected abstract fun onItemSelected(item: T?)

    /**
     * bindViews must run before the listener setup and adapter assignment, because they all use
     * the views and adapters it creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_appeal_options)
        bindViews()
        updateMessage = getString(R.string.common_update_message)
        page = 0
        pageSize = 0
        setTabListener()
        setQueryListener()
        setItemClickListeners()
        setRefreshListener()

        setSupportActionBar(toolbar)
        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
        // Expands the search view so its field is open as soon as the screen appears.
        searchView?.onActionViewExpanded()
        searchText?.setTextColor(Color.WHITE)
        optionsList?.adapter = optionsAdapter
        foundOptionsList?.adapter = foundOptionsAdapter
        updateText?.text = if (updateMessage == null) "" else updateMessage
    }

    private fun setItemClickListeners() {
        // The bounds check ignores positions at or past the adapter's count.
        optionsList?.setOnItemClickListener { _, _, position, _ ->
            if (optionsAdapter != null && position < optionsAdapter!!.count) {
                val item: T? = optionsAdapter!!.getItem(position)
                onItemSelected(item)
            }
        }
        // The footer row sits at position count in this list, so the bounds check keeps a tap on
        // it from reaching onItemSelected.
        foundOptionsList?.setOnItemClickListener { _, _, position, _ ->
            if (foundOptionsAdapter != null && position < foundOptionsAdapter!!.count) {
                val item: T? = foundOptionsAdapter!!.getItem(position)
                onItemSelected(item)
            }
        }
    }

    private fun setRefreshListener() {
        refreshLayout?.setOnRefreshListener { _ ->
            if (refreshLayout != null)
                refreshLayout!!.isRefreshing = true
            // page is incremented before the call, so after a search that loaded page 1, the first
            // pull requests page 2.
            loadPage(query, ++page, PAGE_SIZE)
        }
    }

    private fun setQueryListener() {
        searchView?.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
            private val handler = Handler()

            override fun onQueryTextChange(newText: String): Boolean {
                // Each change cancels the pending search, so only the text left after a 2000 ms
                // pause is searched. Text with fewer than five trimmed characters starts nothing,
                // and only fully empty text clears the results.
                handler.removeCallbacksAndMessages(null)
                // Search starts only after typing pauses
                if (newText.trim().length >= SEARCH_STRING_LENGTH)
                    handler.postDelayed({
                        // The activity may have been closed during the delay, so the search is
                        // skipped once it is destroyed.
                        if (!isDestroyed) startSearch(newText)
                    }, SEARCH_INTERVAL_MILLS)
                else if (newText.isEmpty())
                    clearResults()
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                // Cancels any pending delayed search so the submitted query is not run a second
                // time.
                handler.removeCallbacksAndMessages(null)
                startSearch(query)
                return true
            }
        })
    }

    private fun setTabListener() {
        tabView?.setOnTabSelectedListener(object: AppTabView.OnTabSelectedListener {
            // Every tab switch refills the adapters and updates the status, but only tab 0 calls
            // onManualTabSelected.
            override fun onTabSelected(position: Int) {
                showTab(position)
                refreshAdapters()
                updateStatus(TAG_ENTER_DATA)
                if (position == 0)
                    onManualTabSelected()
            }
        })
    }

    private fun bindViews() {
        toolbar = findViewById(R.id.toolbar)
        tabView = findViewById(R.id.tabView)
        searchLayout = findViewById(R.id.search_layout)
        searchView = findViewById(R.id.search_appeal_options)
        // This is the SearchView's inner text field, looked up so that onCreate can set its text
        // color to white.
        searchText = searchView?.findViewById(R.id.search_src_text)
        statusText = findViewById(R.id.search_status_text)
        optionsList = findViewById(R.id.appeal_options)
        refreshLayout = findViewById(R.id.refresh_layout)
        foundOptionsList = findViewById(R.id.found_appeal_options)
        optionsAdapter = OptionsAdapter(this)
        foundOptionsAdapter = OptionsAdapter(this)
        // The footer is inflated against the list for its layout params but is not attached here;
        // refreshAdapters adds and removes it.
        footerView = layoutInflater.inflate(R.layout.view_list_update, foundOptionsList, false)
        updateText = footerView?.findViewById(R.id.update_text)
    }

    companion object {
        private const val PAGE_SIZE = 20
        private const val SEARCH_STRING_LENGTH = 5
        private const val SEARCH_INTERVAL_MILLS = 2000L
        private const val TAG_ENTER_DATA = "TAG_ENTER_DATA"
    }
}
