/*
 * Gives option-picking screens one layout with tabs, a plain options list, a paged search list
 * behind a search field, a progress overlay and an alert area. Tab 0 shows the plain list and
 * calls checkNetworkAndLoad. Any other tab, or the no-tabs mode of setTabItems(null), shows the
 * search field and its results. Typed text waits searchDelay before loadItems runs, a submit loads
 * at once, and the search list's load-more callback asks for the next page of the same query.
 * Subclasses supply both adapters and the loading itself.
 */
package ru.privatix.giszkh2dev.activities

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.privatix.giszkh2dev.adapters.AddressViewHolder
import ru.privatix.giszkh2dev.adapters.loadmore.LoadMoreAdapter
import ru.privatix.giszkh2dev.databinding.ActivityBaseOptionBinding
import ru.privatix.giszkh2dev.views.AppTabView

/**
 * Базовый класс для окна с табами;
 */
abstract class BaseOptionsActivity : BaseActivity() {
    val binding by viewBinding(ActivityBaseOptionBinding::bind)
    /**
     * Last query that started a search; the load-more callback reuses it.
     */
    protected var query: String? = null
        private set
    /**
     * Page of the current search, starting at 1; reset to 1 on each delayed or submitted query and
     * raised by one per load-more.
     */
    protected var page = 1
        private set
    private var searchAdapter: LoadMoreAdapter<out AddressViewHolder>? = null
    protected lateinit var headerView: TextView
        private set
    protected lateinit var messageView: TextView
        private set
    abstract val searchType: Int

    abstract fun createListAdapter(): RecyclerView.Adapter<out AddressViewHolder>

    abstract fun createSearchAdapter(): RecyclerView.Adapter<out AddressViewHolder>

    private fun setupLists() {
        binding!!.options.setAdapter(createListAdapter())
        binding!!.options.setLayoutManager(LinearLayoutManager(this))
        binding!!.options.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        searchAdapter = LoadMoreAdapter(
            this,
            createSearchAdapter()
        ) {
            // Example: after a search loaded page 1, the callback raises page to 2 and loads page
            // 2 of the same query.
            page++
            loadItems(query, page, searchType, false)
        }

        binding!!.searchOptions.setAdapter(searchAdapter)
        binding!!.searchOptions.setLayoutManager(LinearLayoutManager(this))
        binding!!.searchOptions.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    }

    protected open fun onPrepareContent() {}

    /**
     * Обработчик выбора таба с соответствующим индексом;
     */
    protected open fun onTabSelected(tab: Int) {}

    /**
     * Empty by default. withProgress is true only for a submitted query, so the subclass decides
     * from it whether to show the progress overlay.
     */
    protected open fun loadItems(
        query: String?,
        page: Int,
        searchType: Int,
        withProgress: Boolean
    ) {
    }

    protected val selectedTab: Int
        get() = binding!!.tabView.getSelectedTab()

    abstract val searchDelay: Long
    /**
     * Returning false by default means typed text never starts a delayed search; only a blank
     * query or a submit reaches loadItems.
     */
    protected open fun shouldSearch(query: String?): Boolean {
        return false
    }

    fun showProgressBar() {
        binding!!.progressBarLayout.visibility = View.VISIBLE
    }

    fun hideProgressBar() {
        binding!!.progressBarLayout.visibility = View.GONE
    }

    protected fun setSearchHint(value: String) {
        binding!!.search.queryHint = value
    }

    protected fun setTabItems(tabs: Array<String>?) {
        // Without tabs the screen shows only the search field and results; otherwise tab 0 is
        // selected as soon as the items are set.
        if (tabs == null) {
            binding!!.tabView.visibility = View.GONE
            binding!!.options.visibility = View.GONE
            binding!!.searchOptions.visibility = View.VISIBLE
            binding!!.searchWrapper.visibility = View.VISIBLE
        } else {
            binding!!.tabView.setItems(tabs)
            binding!!.tabView.visibility = View.VISIBLE
            binding!!.tabView.selectTab(0, true)
        }
    }

    protected fun refreshSearchAdapter() {
        if (searchAdapter != null) {
            // Both helpers do nothing before setupLists has created the search adapter in
            // onCreate.
            searchAdapter!!.loadMoreIfNeeded()
        }
    }

    protected fun setLoadingMore(loadingMore: Boolean) {
        if (searchAdapter != null) {
            searchAdapter!!.setLoading(loadingMore)
        }
    }

    /**
     * Снимает фокус со строки поиска;
     */
    protected fun clearSearchFocus() {
        binding!!.search.clearFocus()
    }

    override fun onNetworkError() {
        binding!!.alertView.alertText.setText(noDataText)
        binding!!.alertView.alertLayout.visibility = View.VISIBLE
        binding!!.options.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(ru.privatix.giszkh2.R.layout.activity_base_option)
        // These views are assigned before onPrepareContent, so subclasses may use headerView and
        // messageView there; the lists and adapters are built after that hook.
        messageView = binding!!.message
        headerView = binding!!.header
        onPrepareContent()
        setSupportActionBar(binding!!.toolbar)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(ru.privatix.giszkh2.R.drawable.back_arrow)
        }

        setupLists()

        binding!!.tabView.setOnTabSelectedListener(object : AppTabView.OnTabSelectedListener {
            override fun onTabSelected(tab: Int) {
                if (tab == 0) {
                    binding!!.options.visibility = View.VISIBLE
                    binding!!.searchOptions.visibility = View.GONE
                    binding!!.searchWrapper.visibility = View.GONE
                    checkNetworkAndLoad()
                } else {
                    binding!!.options.visibility = View.GONE
                    binding!!.searchOptions.visibility = View.VISIBLE
                    binding!!.searchWrapper.visibility = View.VISIBLE
                }
                // The subclass hook runs after the visibility change for every tab, including tab
                // 0.
                this@BaseOptionsActivity.onTabSelected(tab)
            }
        })

        binding!!.search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            private val handler: Handler = Handler()
            override fun onQueryTextChange(query: String?): Boolean {
                // Each change cancels any pending delayed search, so only the last change within
                // searchDelay runs. Typing "ab" then "abc" quickly loads only "abc", at page 1.
                handler.removeCallbacksAndMessages(null)
                if (shouldSearch(query)) {
                    handler.postDelayed(
                        {
                            if (isDestroyed) return@postDelayed
                            page = 1
                            this@BaseOptionsActivity.query = query
                            loadItems(query, page, searchType, false)
                        },
                        searchDelay
                    )
                } else if (query == null || query.isBlank()) {
                    // A cleared field loads at once with a null query and the current page,
                    // without resetting page or the stored query.
                    loadItems(null, page, searchType, false)
                }
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // A submit drops any pending delayed search and loads right away with the progress
                // flag set.
                handler.removeCallbacksAndMessages(null)
                page = 1
                this@BaseOptionsActivity.query = query
                loadItems(query, page, searchType, true)
                return true
            }
        })

        // Expands the search view at start so its text field shows without a tap.
        binding!!.search.onActionViewExpanded()
        val searchEditText = binding!!.search.findViewById<EditText>(ru.privatix.giszkh2.R.id.search_src_text)
        searchEditText.setTextColor(Color.WHITE)
        // Поглощает нажатия по слою загрузки
        binding!!.progressBarLayout.setOnClickListener { }
    }

    companion object
}
