/*
 * Lists appeal topics and reports a tapped one to the hosting activity. The list is supplied at
 * construction and swapped by setTopics, which redraws every row. Each row shows the group name
 * for level-1 topics and the appeal name for any other level. Clicks go through
 * OnTopicClickListener, which the activity itself has to implement.
 */
package ru.privatix.giszkh2dev.adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.domain.NsiAppealTopic

class TopicAdapter(
    activity: Activity,
    private var topics: List<NsiAppealTopic>
) : RecyclerView.Adapter<TopicAdapter.TopicViewHolder>() {

    class TopicViewHolder(val view: View):RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.topic_name)
    }

    /**
     * The activity is kept as a Context so the click handler can later cast it to
     * OnTopicClickListener.
     */
    private val context: Context = activity
    private val inflater: LayoutInflater = activity.layoutInflater

    fun setTopics(topics:List<NsiAppealTopic>){
        this.topics=topics
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        // A position outside the list returns early and leaves the row unbound.
        val topic = topics.getOrNull(position) ?: return
        holder.titleView.text = when(topic.level){
            1-> topic.appealGroupNameSafe
            else-> topic.appealNameSafe
        }
        // If the activity does not implement OnTopicClickListener, the safe cast yields null and
        // the tap is ignored.
        holder.view.setOnClickListener {
            (context as? OnTopicClickListener)?.onTopicSelected(topic)
        }
    }

    /**
     * Ids equal positions, so an id moves to a different topic whenever the list is reordered or
     * replaced.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder  =
        TopicViewHolder(inflater.inflate(R.layout.item_topic, parent, false))

    override fun getItemCount(): Int = topics.size

    interface OnTopicClickListener {
        fun onTopicSelected(topic: NsiAppealTopic)
    }
}
