/*
 * Lets the user pick a region from a list that can be searched, and returns the chosen region as
 * JSON to the calling activity. Regions are loaded once on start and filtered locally by the
 * search text. If nothing was loaded yet, each query change instead schedules a reload two seconds
 * later through a shared Handler. That Handler is cleared on setup and on destroy, so no pending
 * reload outlives the screen.
 */
package ru.privatix.giszkh2dev.activities.contactingsupport

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.adapters.RegionAdapter
import ru.privatix.giszkh2dev.adapters.toDisplayName
import ru.privatix.giszkh2dev.databinding.ActivitySelectRegionsBinding
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.api.support.RegionResponse
import ru.privatix.giszkh2dev.models.api.support.RegionSearchResponse
import ru.privatix.giszkh2dev.repository.ReferenceRepository

class SelectRegionActivity : BaseActivity() {
    lateinit var regionAdapter: RegionAdapter
    private var regions: List<RegionResponse> = ArrayList()
    /**
     * Holds the delayed reloads queued by the search listener; only one is pending at a time.
     */
    private val handler = Handler()

    companion object {
    }

    private val binding: ActivitySelectRegionsBinding by viewBinding(ActivitySelectRegionsBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_regions)
        setupToolbar()
        setupRegionList()
    }

    override fun onDestroy() {
        // Drops any pending reload so it cannot touch the views after the activity is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        val supportActionBar = supportActionBar
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.back_arrow)
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.select_regions_title_action_bar)
        }
    }

    private fun setupRegionList() {
        handler.removeCallbacksAndMessages(null)
        regionAdapter = RegionAdapter(this, object : RegionAdapter.OnRegionClickListener {
            override fun onRegionSelected(item: RegionResponse) {
                // The whole region is serialized with the null-keeping Gson under "EXTRA_REGION",
                // so the caller must parse it back into a RegionResponse.
                setResult(RESULT_OK, Intent().putExtra("EXTRA_REGION", App.gsonNulls.toJson(item)))
                // Closes the screen through the back path after the result is set.
                onBackPressed()
            }
        })
        val recyclerView = binding.listRegions
        recyclerView.adapter = regionAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)

        loadRegions(object : ResponseCallback<RegionSearchResponse>() {
            override fun onSuccess(response: RegionSearchResponse?) {
                val fiasAddressList = response?.fiasAddressList
                if (fiasAddressList != null) {
                    // A null list keeps the previous, initially empty, regions.
                    regions = fiasAddressList
                }
                // An empty filter matches every name, since contains("") is always true. The full
                // list is shown, or the alert if no regions loaded.
                filterRegions("")
            }
        })

        val editText = binding.searchRegions.findViewById<EditText>(R.id.search_src_text)
        editText.setTextColor(Color.WHITE)
        binding.searchRegions.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                if (regions.isEmpty()) {
                    // Regions are not loaded yet: reload them after a pause, dropping earlier pending reloads
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({ searchRegions(newText) }, 2000)
                } else {
                    filterRegions(newText)
                }
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }
        })
    }

    /**
     * Reloads all regions and then applies the text typed when the reload was scheduled, not
     * whatever text is current.
     */
    private fun searchRegions(newText: String) {
        loadRegions(object : ResponseCallback<RegionSearchResponse>() {
            override fun onSuccess(response: RegionSearchResponse?) {
                val fiasAddressList = response?.fiasAddressList
                if (fiasAddressList != null) {
                    regions = fiasAddressList
                    filterRegions(newText)
                } else {
                    // With no list in the response, the empty list is shown and the alert text
                    // appears.
                    showRegions(listOf())
                }
            }
        })
    }

    private fun loadRegions(callback: ResponseCallback<RegionSearchResponse>) {
        loadAsync(
            ReferenceRepository.loadRegions(),
            callback
        )
    }

    /**
     * Matching ignores case and looks anywhere in the display name. For example, the filter "ska"
     * keeps a region whose name is "Alaska", and the filter "" keeps all of them.
     */
    fun filterRegions(filterText: String) {
        val filteredRegions: MutableList<RegionResponse> = ArrayList()
        for (region in regions) {
            val regionName: String = region.toDisplayName()
            if (regionName.contains(filterText, true))
                filteredRegions.add(region)
        }
        showRegions(filteredRegions)
    }

    fun showRegions(data: List<RegionResponse>) {
        // The alert is visible only when there is nothing to list.
        binding.alertText.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        regionAdapter.setRegions(data)
    }
}
