package ru.privatix.giszkh2dev.host

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import ru.privatix.giszkh2dev.AppConfig
import standin.host.AndroidKeyStoreProvider
import standin.host.Browser
import standin.server.StandInServer

/**
 * Does the host's part for the app under Robolectric, and no more: starts each activity the app
 * asks for with its intent, hands the intents a browser takes to the browser stand-in, passes
 * results back, and lets the main looper run until the app is quiet.
 */
class AppHost(val server: StandInServer, private val log: (String) -> Unit = {}) {
    private val app = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<Started>()
    val browser = Browser()

    private class Started(val controller: ActivityController<out Activity>, val caller: Activity?, val requestCode: Int) {
        val activity: Activity get() = controller.get()
    }

    init {
        AppConfig.serverUrl = server.baseUrl()
        AppConfig.webUrl = server.baseUrl()
        AndroidKeyStoreProvider.install()
        // A device has an id; Robolectric's has none until one is set.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // The device is online: its network has the INTERNET capability.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // A browser is installed, so the app's http(s) and Custom Tabs intents resolve.
        val browserActivity = ComponentName("standin.browser", "standin.browser.BrowserActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(browserActivity)
        shadowOf(app.packageManager).addIntentFilterForActivity(browserActivity, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http")
            addDataScheme("https")
        })
        // The system's chooser is there, so the app's Intent.createChooser(..) resolves (answer it with answerOutside).
        val chooser = ComponentName("android", "com.android.internal.app.ChooserActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(chooser)
        shadowOf(app.packageManager).addIntentFilterForActivity(chooser, IntentFilter(Intent.ACTION_CHOOSER).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
        })
    }

    /** The activity on top, as the user sees it. */
    val current: Activity get() = stack.last().activity

    /** Starts the manifest's launcher activity as a launcher would. */
    fun launch(): Activity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(intent, 0).first().activityInfo
        intent.component = ComponentName(info.packageName, info.name).also { intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK }
        startActivity(intent, null, -1)
        settle()
        return current
    }

    /** Runs the main looper, the intents the app starts and its results until nothing happens for a while. */
    fun settle(timeoutMillis: Long = 20000) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        var quiet = 0
        while (quiet < 25 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (dispatchStarted() || reapFinished()) quiet = 0 else {
                quiet++
                Thread.sleep(20)
            }
        }
        val top = stack.lastOrNull()?.activity
        if (top != null && top !== reported) {
            reported = top
            log("screen ${top.javaClass.simpleName}: ${texts()}")
        }
    }

    private var reported: Activity? = null
    private var outside: Triple<Activity, Int, Intent>? = null

    /**
     * Answers the app's last request, one that went outside it (a picker, a camera), as that app
     * would: [answer] gets the request and gives the result's data.
     */
    fun answerOutside(resultCode: Int, answer: (Intent) -> Intent?) {
        val (caller, requestCode, intent) = outside ?: error("no request was started")
        outside = null
        val data = answer(intent)
        log("outside app answers $requestCode: $resultCode ${data?.data ?: ""}")
        shadowOf(caller).receiveResult(intent, resultCode, data)
        settle()
    }

    /** The user allows the permissions the top activity asked for last. */
    fun allowPermissions() {
        val request = shadowOf(current).lastRequestedPermission ?: error("no permission was asked for")
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        outside = null
        current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        settle()
    }

    private fun dispatchStarted(): Boolean {
        val anyActivity = stack.lastOrNull()?.activity ?: return false
        val next = shadowOf(anyActivity).nextStartedActivityForResult ?: return false
        shadowOf(app).clearNextStartedActivities()
        val intent = next.intent
        val data = intent.data
        outside = Triple(anyActivity, next.requestCode, intent)
        when {
            intent.component?.packageName == "standin.browser" || isBrowserIntent(intent) -> openInBrowser(data.toString())
            resolve(intent) != null -> startActivity(intent, current, next.requestCode)
            else -> log("outside app: $intent")
        }
        return true
    }

    private fun isBrowserIntent(intent: Intent) =
        intent.action == Intent.ACTION_VIEW && (intent.data?.scheme == "http" || intent.data?.scheme == "https")

    private fun resolve(intent: Intent): ActivityInfo? {
        if (intent.component?.packageName == app.packageName) {
            return app.packageManager.getActivityInfo(intent.component!!, 0)
        }
        return app.packageManager.queryIntentActivities(intent, 0)
            .firstOrNull { it.activityInfo.packageName == app.packageName }?.activityInfo
    }

    /** Loads a page in the browser stand-in; a redirect into the app opens the app on that link. */
    fun openInBrowser(url: String) {
        log("browser: $url")
        val deepLink = browser.open(url)
        if (deepLink != null) {
            log("browser -> app: $deepLink")
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)), null, -1)
        } else {
            log("browser shows ${browser.shownUrl}")
        }
    }

    /** Another app (a mail app, a web page) opens this intent in the app. */
    fun open(intent: Intent) {
        startActivity(intent, null, -1)
        settle()
    }

    private fun startActivity(intent: Intent, caller: Activity?, requestCode: Int) {
        val info = resolve(intent) ?: error("no activity for $intent")
        val cls = Class.forName(info.name).asSubclass(Activity::class.java)
        intent.component = ComponentName(app.packageName, info.name)
        val existing = stack.indexOfLast { it.activity.javaClass == cls && !it.activity.isFinishing }
        val flags = intent.flags
        val reuse = existing >= 0 && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK ||
            info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE ||
            flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 ||
            (existing == stack.size - 1 && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0)))
        if (flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            while (stack.isNotEmpty()) destroy(stack.removeAt(stack.size - 1))
        }
        if (reuse && stack.isNotEmpty()) {
            val target = stack[existing]
            while (stack.size - 1 > existing) destroy(stack.removeAt(stack.size - 1))
            log("new intent -> ${cls.simpleName} ${intent.dataString ?: ""}")
            target.controller.pause()
            target.controller.newIntent(intent)
            target.controller.resume()
            return
        }
        log("start ${cls.simpleName} ${intent.dataString ?: ""}")
        val previous = stack.lastOrNull()
        previous?.controller?.pause()
        val controller = Robolectric.buildActivity(cls, intent).setup()
        stack.add(Started(controller, caller, requestCode))
        previous?.controller?.stop()
    }

    private fun reapFinished(): Boolean {
        val finished = stack.lastOrNull { it.activity.isFinishing || it.activity.isDestroyed } ?: return false
        val wasTop = finished === stack.last()
        stack.remove(finished)
        destroy(finished)
        val caller = finished.caller
        if (finished.requestCode >= 0 && caller != null && !caller.isDestroyed) {
            val shadow = shadowOf(finished.activity)
            shadowOf(caller).receiveResult(finished.activity.intent, shadow.resultCode, shadow.resultIntent)
        }
        if (wasTop) stack.lastOrNull()?.controller?.let { if (!it.get().isDestroyed) it.restart().resume() }
        log("finished ${finished.activity.javaClass.simpleName}")
        return true
    }

    private fun destroy(started: Started) {
        runCatching { started.controller.pause().stop().destroy() }
    }

    /** Presses the system back button on the top activity. */
    fun back() {
        current.onBackPressed()
        settle()
    }

    /** The visible texts of the top activity and of the dialogs shown on it. */
    fun texts(): List<String> =
        visibleTexts(current.window.decorView) + shownDialogs().flatMap { visibleTexts(it.window!!.decorView) }

    /** The dialogs showing on the top activity. */
    fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { dialog ->
        dialog.isShowing && generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.any { it === current }
    }

    /** Clicks the visible view showing exactly this text (a dialog's first). */
    fun click(text: String) {
        val roots = shownDialogs().map { it.window!!.decorView } + current.window.decorView
        val view = roots.firstNotNullOfOrNull { find(it) { v -> v is TextView && v.isShown && v.text.toString() == text } }
            ?: error("no visible \"$text\" on ${current.javaClass.simpleName}: ${texts()}")
        clickable(view).performClick()
        settle()
    }

    fun clickId(id: Int) {
        current.findViewById<View>(id).performClick()
        settle()
    }

    /** Types text into the field with this id on the top activity (replacing what it held). */
    fun type(id: Int, text: String) {
        current.findViewById<TextView>(id).text = text
        settle()
    }

    private fun clickable(view: View): View {
        var v: View? = view
        while (v != null && !v.isClickable) v = v.parent as? View
        return v ?: view
    }

    /** Saves a PNG of the top activity. */
    fun screenshot(file: File) {
        val root = current.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        fun visibleTexts(root: View): List<String> {
            val out = mutableListOf<String>()
            fun walk(v: View) {
                if (!v.isShown) return
                if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(root)
            return out
        }

        fun find(root: View, predicate: (View) -> Boolean): View? {
            if (predicate(root)) return root
            if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), predicate)?.let { return it }
            return null
        }
    }
}
