/*
 * Lists the child topics of the group whose guid and name arrive in the intent, and shows the name
 * in a custom long-title toolbar view. Tapping a topic returns it as JSON under EXTRA_TOPIC with
 * RESULT_OK and finishes. TopicGroupsActivity then forwards that result to its own caller.
 */
package ru.privatix.giszkh2dev.activities.appeals

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.domain.NsiAppealTopic
import ru.privatix.giszkh2dev.models.domain.appeals.AppealTopicShort
import ru.privatix.giszkh2dev.repository.ReferenceRepository
import ru.privatix.giszkh2dev.views.AppTextView

class TopicsActivity : BaseTopicsActivity() {
    private var title: String? = null
    private var parentGuid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("EXTRA_NAME")
        parentGuid = intent.getStringExtra("EXTRA_GUID")
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.setCustomView(R.layout.view_toolbar_long_title)
        val textView = findViewById<View>(R.id.titleActionBar)
        // The title is set only when the inflated view is an AppTextView.
        if (textView is AppTextView)
            textView.setText(title)
        loadTopics()
    }

    private fun loadTopics() {
        // A missing guid becomes an empty string.
        loadAsync(ReferenceRepository.loadTopics(true, parentGuid ?: ""),
                object : ResponseCallback<List<NsiAppealTopic>>() {
                    override fun onStart() {
                        refreshTopics()
                    }

                    override fun onSuccess(response: List<NsiAppealTopic>?) {
                        response?.let {
                            items = it.toMutableList()
                        }
                    }
                })
    }

    override fun onTopicSelected2(item: NsiAppealTopic) {
        // Looks up the tapped topic in items by guid, with null treated as empty, and returns the
        // first match. If nothing matches, the screen stays open.
        for (topic in items) {
            if ((item.guid?:"") == (topic.guid ?: "")) {
                setResult(Activity.RESULT_OK, Intent()
                        .putExtra("EXTRA_TOPIC", App.gson.toJson(AppealTopicShort(topic))))
                this.finish()
                break
            }
        }
    }

    companion object
}
