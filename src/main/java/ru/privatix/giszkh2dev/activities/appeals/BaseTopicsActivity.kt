/*
 * Shows appeal topics as a vertical list with dividers under a toolbar that has an up button, and
 * hands a tapped topic to the subclass through onTopicSelected2. Subclasses fill items and call
 * refreshTopics, which sorts the list with compareTopics and passes it to the adapter.
 */
package ru.privatix.giszkh2dev.activities.appeals

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.adapters.TopicAdapter
import ru.privatix.giszkh2dev.models.compareToSafe
import ru.privatix.giszkh2dev.models.domain.NsiAppealTopic
import ru.privatix.giszkh2dev.utils.FieldUtils

abstract class BaseTopicsActivity : BaseActivity(), TopicAdapter.OnTopicClickListener {

    private var toolbar: Toolbar? = null
    private var topicsView: RecyclerView? = null

    private var adapter: TopicAdapter? = null
    /**
     * Created empty in onCreate before the adapter is built. Subclasses may assign a new list, and
     * the adapter only receives it through refreshTopics.
     */
    protected lateinit var items: MutableList<NsiAppealTopic>


    companion object {
        // Only lhs.level decides the mode. Below level 2 codes compare as strings, and a null code
        // sorts first. From level 2 up, the numbers after the first dot compare, so "3.9"
        // (9) sorts before "3.10" (10).
        private fun compareTopics(activity: BaseTopicsActivity, lhs: NsiAppealTopic, rhs: NsiAppealTopic): Int {
            // A null level counts as 0, so such topics compare by plain code.
            return if ((lhs.level ?: 0) > 1) {
                val a = activity.codeSortKey(lhs)
                val b = activity.codeSortKeyOther(rhs)
                a.compareTo(b)
            } else {
                lhs.code.compareToSafe(rhs.code)
            }
        }
    }

    /**
     * A code with no dot, such as "7", gives indexOf -1, so the whole string is parsed. A null
     * code gives 0.
     */
    private fun codeSortKey(topic: NsiAppealTopic): Int { // Use the part after the first dot for compare
        val code = topic.code
        return if (code == null) {
            0
        } else {
            val shortCode = code.substring(code.indexOf(".") + 1)
            FieldUtils.parseIntSafe(shortCode)
        }

    }

    /**
     * Same key as codeSortKey, here taken from the right-hand topic.
     */
    private fun codeSortKeyOther(topic: NsiAppealTopic): Int { // Use the part after the first dot for compare
        val code = topic.code
        return if (code == null) {
            0
        } else {
            val shortCode = code.substring(code.indexOf(".") + 1)
            FieldUtils.parseIntSafe(shortCode)
        }

    }

    /**
     * Runs after setSupportActionBar, so supportActionBar is the toolbar and the up button appears
     * on it.
     */
    private fun setupRecycler() {
        val bar = supportActionBar
        bar?.setDisplayHomeAsUpEnabled(true)
        topicsView?.layoutManager = LinearLayoutManager(this)
        topicsView?.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    }

    override fun onTopicSelected(item: NsiAppealTopic) {
        onTopicSelected2(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_topics)
        // Must come before the adapter is built, because reading the lateinit items earlier
        // throws.
        this.items = mutableListOf()
        toolbar = findViewById(R.id.toolbar)
        topicsView = findViewById(R.id.topics)
        adapter = TopicAdapter(this, items)
        setSupportActionBar(toolbar)
        setupRecycler()
        topicsView?.adapter = adapter
    }

    protected fun refreshTopics() {
        items.sortWith(Comparator { lhs, rhs ->
            compareTopics(this, lhs, rhs)
        })
        // Passes the current list, so a list assigned after onCreate still reaches the adapter.
        adapter?.setTopics(items)
    }

    protected abstract fun onTopicSelected2(item: NsiAppealTopic)
}
