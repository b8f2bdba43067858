/*
 * Shows one news item that arrives as JSON in the launching intent. It shows the item's theme,
 * agency badge, date, body and one tappable row per attachment. onCreate sets the layout, then the
 * toolbar, then calls populateNews, which decodes the news and builds each row through
 * createAttachmentView. Tapping a row checks storage permissions first, then asks for
 * confirmation, then starts a download and toasts the resulting Uri. Leaving through the toolbar
 * home button sets RESULT_OK before finishing.
 */
package ru.privatix.giszkh2dev.activities.organizations

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import by.kirich1409.viewbindingdelegate.viewBinding

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.dashboard.PermissionHelper
import ru.privatix.giszkh2dev.databinding.ActivityNewsBinding
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.domain.News
import ru.privatix.giszkh2dev.repository.FileRepository
import ru.privatix.giszkh2dev.ui.showMessageDialogWithChoice

class NewsActivity : BaseActivity() {

    private val binding by viewBinding(ActivityNewsBinding::bind)

    /**
     * The row is inflated with attachToRoot false because populateNews adds it to binding.files
     * itself. When PermissionHelper.requestMissing returns false, the tap ends there with no
     * dialog, so the user has to tap again to save.
     */
    private fun createAttachmentView(fileName: String, contentGuid: String): View {
        val view = layoutInflater
                .inflate(R.layout.item_files, binding.files, false)
        (view.findViewById<View>(R.id.fileNameView) as? TextView)?.text = fileName
        view.setOnClickListener {
            if (!PermissionHelper.requestMissing(this, PermissionHelper.getPermissions(), NEWS_REQUEST_WRITE_STORAGE))
                return@setOnClickListener
            showMessageDialogWithChoice(getString(R.string.common_message), getString(R.string.save_document_message), R.string.save, R.string.cancel,
                    {
                        // The download is keyed by the "informing" area, the attachment's content
                        // GUID and its file name. The toast uses data.toString(), so a null Uri
                        // shows as the text "null".
                        loadAsync(FileRepository.downloadFile2("informing", contentGuid, fileName, false),
                                object : ResponseCallback<Uri>() {
                                    override fun onSuccess(data: Uri?) {
                                        Toast.makeText(this@NewsActivity, getString(R.string.download_success, data.toString()), Toast.LENGTH_SHORT).show()
                                    }
                                })
                    },
                    null)
        }
        return view
    }


    private fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.back_arrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun populateNews() {
        // The extra must be present and decode to a non-null News. A missing extra, or JSON that
        // Gson decodes to null, makes the !! throw during onCreate.
        val news = intent.getStringExtra(EXTRA_NEWS)?.let {
            App.gson.fromJson(it, News::class.java)
        }!!
        val highlight = intent.getBooleanExtra(EXTRA_HIGHLIGHT, false)

        binding.titleText.text = news.newsTheme
        binding.badgeText.text = news.agencyName
        binding.dateText.text = news.newsDate
        binding.bodyText.text = news.description

        // When highlight is true the badge is red with white text; when it is false or the extra
        // is absent, the badge is gray with darker gray text.
        binding.badgeText.run {
            setBackgroundResource(if (highlight) R.drawable.badge_red else R.drawable.badge_gray)
            setTextColor(if (highlight) ContextCompat.getColor(this@NewsActivity, R.color.zkh_white)
            else ContextCompat.getColor(this@NewsActivity, R.color.darker_gray_text))
        }

        // A null attachment list adds no rows; each row uses the file's safe name and GUID
        // accessors.
        for (file in news.attachments.orEmpty()) {
            binding.files.addView(createAttachmentView(file.fileNameSafe, file.contentGuidSafe))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isAppStateReady()) return

        // The layout must be set before setupToolbar and populateNews, which both read views
        // through binding.
        setContentView(R.layout.activity_news)
        setupToolbar()
        populateNews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finishWithResult()
            true
        }
        else -> false
    }

    companion object {
        const val EXTRA_NEWS = "EXTRA_NEWS"
        const val EXTRA_HIGHLIGHT = "EXTRA_HIGHLIGHT"

        // Request code for the storage permission needed to save an attachment
        private const val NEWS_REQUEST_WRITE_STORAGE = 1043
    }
}
