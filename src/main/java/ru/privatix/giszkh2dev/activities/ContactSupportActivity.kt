/*
 * Shows the support page of the configured server in a WebView and answers the page's file-upload
 * requests with a system chooser that offers the camera, known gallery apps and any openable
 * content. The WebChromeClient passes each upload request to openFileChooser. That method stores
 * the page's callback in filePathCallback, requests missing permissions if needed, then launches
 * the chooser. The answer returns through onActivityResult, or through onRequestPermissionsResult
 * when a permission is refused. Only one callback is held at a time, and every path that answers
 * it also clears it. photoFile is shared between the camera intents and onActivityResult.
 */
package ru.privatix.giszkh2dev.activities

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Pair
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import java.io.File
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.dashboard.PermissionHelper
import ru.privatix.giszkh2dev.utils.FileUtils

@SuppressLint("SetJavaScriptEnabled")
class ContactSupportActivity : BaseActivity() {
    private var webView: WebView? = null
    private var progressView: View? = null

    /**
     * The page waits on this callback until it receives a value, so it is answered with null when
     * replaced, when the picker returns nothing or when permission is refused.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Camera target for the current chooser, rebuilt each time the chooser intent is created.
     */
    private var photoFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_contact_support)

        webView = findViewById(R.id.web_view)
        progressView = findViewById(R.id.progress)

        // Clients are attached before the first load, so the progress view is toggled for the
        // initial page as well.
        setupWebView()
        loadSupportPage()
    }

    private fun setupWebView() {
        val settings = webView?.settings
        settings?.defaultTextEncodingName = "utf-8"
        settings?.builtInZoomControls = true
        settings?.domStorageEnabled = true
        settings?.allowFileAccess = true
        settings?.javaScriptEnabled = true

        webView?.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // True tells the WebView that the callback will be answered; false lets it cancel
                // the request itself.
                return openFileChooser(filePathCallback, fileChooserParams)
            }
        }

        webView?.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // The page is hidden behind the progress view for every load, including later
                // navigations inside the support page.
                progressView?.visibility = View.VISIBLE
                webView?.visibility = View.GONE
            }

            override fun onPageFinished(view: WebView, url: String) {
                progressView?.visibility = View.GONE
                webView?.visibility = View.VISIBLE
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // This is called for any failed request, not only the main page, and it leaves
                // both views hidden. The error dialog appears only when a network is reported
                // available.
                progressView?.visibility = View.GONE
                webView?.visibility = View.GONE

                if (FileUtils.isNetworkAvailable(this@ContactSupportActivity))
                    showMessageRes(R.string.common_system_error_message_c_004, R.string.common_close)
            }
        }
    }

    private fun openFileChooser(callback: ValueCallback<Array<Uri>>, params: WebChromeClient.FileChooserParams): Boolean {
        // A request still pending is answered with null before the new one replaces it.
        if (filePathCallback != null) {
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }

        // When permissions are missing they are requested under code 1043, which
        // onRequestPermissionsResult matches. The callback is stored first, so the picker opened
        // after the grant can answer it.
        filePathCallback = callback

        // A false result means permissions were requested, so the picker is left to
        // onRequestPermissionsResult. True is returned because the stored callback will still be
        // answered.
        if (!PermissionHelper.requestMissing(this, PermissionHelper.getPermissions(), 1043))
            return true

        return launchFilePicker()
    }

    private fun launchFilePicker(): Boolean {
        try {
            // When nothing resolves the chooser, a message is shown instead of a picker.
            val intent = createChooserIntent() ?: run {
                showMessageRes(R.string.modify_appeal_cant_open_picker, R.string.common_close)
                return true
            }
            startActivityForResult(intent, CHOOSE_FILE_REQ)
        } catch (e: ActivityNotFoundException) {
            // The callback is dropped without an answer and false is returned, so the WebView
            // handles the request itself.
            filePathCallback = null
            return false
        }

        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Other request codes, or results with no pending callback, go straight to super.
        if (requestCode == CHOOSE_FILE_REQ && filePathCallback != null) {
            if (intent == null) {
                filePathCallback?.onReceiveValue(null)
            } else {
                // Camera apps writing to EXTRA_OUTPUT may return an intent without a data URI, so
                // photoFile is used then. A cancelled capture leaves no file, so length() is 0 and
                // null is sent.
                val data = if (intent.data == null) {
                    if (photoFile != null && photoFile?.length() != 0L) Uri.fromFile(photoFile) else null
                } else {
                    intent.data
                }

                if (data != null) {
                    filePathCallback?.onReceiveValue(arrayOf(data))
                } else {
                    filePathCallback?.onReceiveValue(null)
                }
            }

            // Cleared in every case, so a later result cannot answer the same callback twice.
            filePathCallback = null
        }

        super.onActivityResult(requestCode, resultCode, intent)
    }

    private fun createChooserIntent(): Intent? {
        val intentList = mutableListOf<Intent>()

        addCameraIntents(intentList)
        addGalleryIntents(intentList)

        // The generic content picker is the chooser's main target, and the camera and gallery
        // intents appear as extra entries through EXTRA_INITIAL_INTENTS.
        val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
        }

        val intent = Intent.createChooser(contentSelectionIntent, getString(R.string.modify_appeal_chooser))
            .putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray<Intent>())

        return if (intent.resolveActivity(packageManager) != null) intent else null
    }

    private fun addCameraIntents(intentList: MutableList<Intent>) {
        // Reset first, so a failure below cannot leave the path from an earlier chooser for
        // onActivityResult to pick up.
        photoFile = null

        // getExternalFilesDir returns null when external storage is unavailable. In that case a
        // toast is shown and no camera entries are added.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_DCIM)
        storageDir?.mkdirs()

        if (storageDir == null || !storageDir.exists()) {
            Toast.makeText(this, getString(R.string.common_create_folder_error, storageDir?.absolutePath ?: ""), Toast.LENGTH_LONG).show()
            return
        }

        val appSubFolder = File(storageDir.absolutePath + File.separator + "giszhkh-photos")
        appSubFolder.mkdirs()

        if (!appSubFolder.exists()) {
            Toast.makeText(this, getString(R.string.common_create_folder_error, appSubFolder.absolutePath), Toast.LENGTH_LONG).show()
            return
        }

        // The name is the current time in milliseconds, so each chooser build points at a new
        // file.
        photoFile = File(appSubFolder.absolutePath + File.separator + System.currentTimeMillis() + ".jpg")

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // One explicit intent is built per camera activity found, and all of them write to the
        // same photoFile.
        val listCam = packageManager.queryIntentActivities(intent, 0)
        for (res in listCam) {
            val intentCam = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .setClassName(res.activityInfo.packageName, res.activityInfo.name)
                    .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile))

            intentList.add(intentCam)
        }
    }

    /**
     * This is a fixed list of gallery activities, and only those that resolve on the device are
     * added.
     */
    private fun addGalleryIntents(intentList: MutableList<Intent>) {
        val pairs = mutableListOf<Pair<String, String>>().also { p ->
            p.add(Pair("com.google.android.gallery3d", "com.android.gallery3d.app.Gallery"))
            p.add(Pair("com.android.gallery3d", "com.android.gallery3d.app.Gallery"))
            p.add(Pair("com.htc.album", "com.htc.album.AlbumMain.ActivityMainCarousel"))
            p.add(Pair("com.cooliris.media", "com.cooliris.media.Gallery"))
            p.add(Pair("com.android.gallery", "com.android.camera.ImageGallery"))
        }

        for (pair in pairs) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
                    .setClassName(pair.first, pair.second)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("image/*")

            if (intent.resolveActivity(packageManager) != null)
                intentList.add(intent)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first grant result decides the outcome.
        if (requestCode == 1043 && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The callback stored in openFileChooser is answered by this picker.
                launchFilePicker()
            } else {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        const val CHOOSE_FILE_REQ: Int = 549
    }

    private fun loadSupportPage() {
        val server = Uri.parse(ru.privatix.giszkh2dev.AppConfig.serverUrl)
        val authority = server.encodedAuthority + "/" + "#!/support-cabinet"
        val url = Uri.Builder().scheme(server.scheme)
                .encodedAuthority(authority)
                .appendQueryParameter("FromMobile", "True")
                .appendQueryParameter("VersionMobile", "3.3.1#rev580")
                .appendQueryParameter("VersionOS", "Android " + Build.VERSION.RELEASE)
                .build()
                .toString()

        webView?.loadUrl(url)
    }
}
