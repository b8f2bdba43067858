/*
 * Shows the top-level appeal topic groups and returns the chosen topic to the caller. A group that
 * can be picked directly is returned at once as EXTRA_TOPIC. Otherwise TopicsActivity opens with
 * the group's guid and name under request code 111, and its OK result is passed straight back as
 * this activity's own result.
 */
package ru.privatix.giszkh2dev.activities.appeals

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.domain.NsiAppealTopic
import ru.privatix.giszkh2dev.models.domain.appeals.AppealTopicShort
import ru.privatix.giszkh2dev.repository.ReferenceRepository

class TopicGroupsActivity : BaseTopicsActivity() {
    private var groupTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        groupTitle = getString(R.string.select_topic_group_title)
        val bar = supportActionBar
        bar?.title = groupTitle
        loadTopicGroups()
    }

    private fun loadTopicGroups() {
        // The parent passed is the literal string "null", not a Kotlin null.
        loadAsync(ReferenceRepository.loadTopics(true, "null"),
                object: ResponseCallback<List<NsiAppealTopic>>() {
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Non-OK results go to the default handling and leave this screen open.
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        when(requestCode) {
            111 -> {
                setResult(Activity.RESULT_OK, data)
                this.finish()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onTopicSelected2(item: NsiAppealTopic) {
        // Picked directly when the code is "4", or when the level is 1 or less (null counts as 0)
        // and hasChildren is not true, so a null hasChildren also counts as having no children.
        if ("4" == (item.code ?: "") || ((item.level ?: 0) <= 1 && item.hasChildren != true)) {
            for (topic in items) {
                // Null guids compare as empty strings. If no item matches, nothing is returned and
                // the screen stays open.
                if ((item.guid?:"") == (topic.guid ?: "")) {
                    setResult(Activity.RESULT_OK, Intent()
                            .putExtra("EXTRA_TOPIC", App.gson.toJson(AppealTopicShort(topic))))
                    this.finish()
                    break
                }
            }
        } else {
            startActivityForResult(Intent(this, TopicsActivity::class.java)
                    .putExtra("EXTRA_GUID", item.guid ?: "")
                    .putExtra("EXTRA_NAME", item.appealGroupNameSafe), 111)
        }
    }

    companion object
}
