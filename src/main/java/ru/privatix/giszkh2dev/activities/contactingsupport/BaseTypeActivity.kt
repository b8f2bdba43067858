/*
 * Shows a list of support types that a subclass supplies and passes the user's tap to that
 * subclass. onCreate builds the toolbar and a vertical, divided RecyclerView bound to an adapter
 * over an empty list. A subclass then fills items and calls refreshAdapter, and gets each
 * selection through onTypeChosen.
 */
package ru.privatix.giszkh2dev.activities.contactingsupport

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.adapters.SupportTypeAdapter
import ru.privatix.giszkh2dev.models.domain.support.SupportType

/**
 * Subclasses must assign items after super.onCreate and then call refreshAdapter, because the
 * adapter was built over the empty list created in onCreate.
 */
abstract class BaseTypeActivity : BaseActivity(), SupportTypeAdapter.SupportTypeListener {
    private var toolbar: Toolbar? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: SupportTypeAdapter? = null
    protected lateinit var items: List<SupportType>

    /**
     * Adapter callback, forwarded unchanged to the subclass hook.
     */
    override fun onSupportTypeSelected(item: SupportType) {
        onTypeChosen(item)
    }

    protected abstract fun onTypeChosen(item: SupportType)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_types)
        items = ArrayList()
        toolbar = findViewById(R.id.toolbar)
        recyclerView = findViewById(R.id.types)
        adapter = SupportTypeAdapter(this, items)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        if (recyclerView != null) {
            recyclerView!!.layoutManager = LinearLayoutManager(this)
            recyclerView!!.addItemDecoration(
                DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
            )
            recyclerView!!.adapter = adapter
        }
    }

    /**
     * Hands the current items to the adapter; without this call a reassigned list is never shown.
     */
    protected fun refreshAdapter() {
        adapter?.setItems(items)
    }
}
