/*
 * Lists the receivers of one appeal, taken from an AppealView passed as a JSON extra. Tapping a
 * receiver opens AppealConsiderationActivity with that receiver as JSON and the appeal's
 * lastViewedDate. setContentView runs before the binding is first read, because the binding is
 * built from the inflated view.
 */
package ru.privatix.giszkh2dev.activities.appeals

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.adapters.AppealReceiversAdapter
import ru.privatix.giszkh2dev.databinding.ActivityAppealReceiversBinding
import ru.privatix.giszkh2dev.models.domain.appeals.AppealView

class AppealReceiversActivity : BaseActivity() {
    /**
     * The binding is created on first access from the content view, so it needs setContentView to
     * have run.
     */
    private val binding: ActivityAppealReceiversBinding by viewBinding(ActivityAppealReceiversBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appeal_receivers)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.back_arrow)
            setDisplayHomeAsUpEnabled(true)
        }


        // The same lastViewedDate goes both to the adapter and to each opened consideration
        // screen.
        val appealView = App.getGson().fromJson(intent.getStringExtra(EXTRA_APPEAL_VIEW), AppealView::class.java)
        val adapter = AppealReceiversAdapter(this, appealView.lastViewedDate, appealView.appealReceivers) { receiver ->
            startActivity(Intent(this, AppealConsiderationActivity::class.java)
                    .putExtra("EXTRA_RECEIVER", App.getGson().toJson(receiver))
                    .putExtra("EXTRA_LAST_VIEWED_DATE", appealView.lastViewedDate))
        }

        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(this)
        // Adds a vertical divider between receiver rows.
        binding.recycler.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
    }

    companion object {
        private const val EXTRA_APPEAL_VIEW = "EXTRA_APPEAL_VIEW"
    }
}
