package ru.privatix.giszkh2dev.host

import android.app.Activity
import android.app.Dialog
import android.app.Service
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
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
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
    private val services = mutableMapOf<String, ServiceController<out Service>>()
    private var startIds = 0
    val browser = Browser()
    val webViews = WebViewDriver(log)

    /** The result code each activity class last finished with. */
    val results = mutableMapOf<Class<out Activity>, Int>()
    /** Every URL the browser was asked to load, in order. */
    val browsed = mutableListOf<String>()
    /** The intents the app sent that nothing in the app or the browser takes (a dialer, a mail app...). */
    val outside = mutableListOf<Intent>()

    private class Started(val controller: ActivityController<out Activity>, val caller: Activity?, val requestCode: Int) {
        val activity: Activity get() = controller.get()
    }

    init {
        AppConfig.serverUrl = server.baseUrl()
        AppConfig.webUrl = server.baseUrl()
        AndroidKeyStoreProvider.install()
        // A device has an id and a name; Robolectric's has neither until they are set.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        Settings.Global.putString(app.contentResolver, Settings.Global.DEVICE_NAME, "Pixel 8")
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
            if (dispatchStarted() || reapFinished() || webViews.drive(stack.lastOrNull()?.activity) || dispatchServices() || working()) quiet = 0 else {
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

    /** Settles until the condition holds: work in the background (a key pair, a download) may outlast a quiet spell. */
    fun settleUntil(timeoutMillis: Long = 20000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        settle()
        while (!condition() && System.currentTimeMillis() < deadline) settle(deadline - System.currentTimeMillis())
    }

    private var reported: Activity? = null
    private var lastRequest: Triple<Activity, Int, Intent>? = null

    /**
     * Answers the app's last request, one that went outside it (a picker, a camera), as that app
     * would: [answer] gets the request and gives the result's data.
     */
    fun answerOutside(resultCode: Int, answer: (Intent) -> Intent?) {
        val (caller, requestCode, intent) = lastRequest ?: error("no request was started")
        lastRequest = null
        val data = answer(intent)
        log("outside app answers $requestCode: $resultCode ${data?.data ?: ""}")
        shadowOf(caller).receiveResult(intent, resultCode, data)
        settle()
    }

    /** The user allows the permissions the top activity asked for last. */
    fun allowPermissions() {
        val request = shadowOf(current).lastRequestedPermission ?: error("no permission was asked for")
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        lastRequest = null
        current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        settle()
    }

    /**
     * Whether a request is under way: the app's and the stand-in server's worker threads (pooled) run
     * while a call is made, sent, answered or read, and wait in their pools otherwise.
     */
    private fun working(): Boolean = Thread.getAllStackTraces().keys.any {
        it.state == Thread.State.RUNNABLE && it.name.startsWith("pool-")
    }

    private fun dispatchStarted(): Boolean {
        val anyActivity = stack.lastOrNull()?.activity ?: return false
        val next = shadowOf(anyActivity).nextStartedActivityForResult ?: return false
        shadowOf(app).clearNextStartedActivities()
        val intent = next.intent
        val data = intent.data
        lastRequest = Triple(anyActivity, next.requestCode, intent)
        when {
            intent.component?.packageName == "standin.browser" || isBrowserIntent(intent) -> openInBrowser(data.toString())
            resolve(intent) != null -> startActivity(intent, current, next.requestCode)
            else -> log("outside app: $intent").also { outside += intent }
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
        browsed += url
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

    /** The system ends the app's process (screens, services, what it held in memory) and the user starts it again. */
    fun restart(): Activity {
        close()
        ru.privatix.giszkh2dev.App.resetState()
        return launch()
    }

    /**
     * The app's process ends: its screens and services go, and with them the work they run. Its crash
     * handler, which ends the process, stays with it (the test JVM is not the app's process).
     */
    fun close() {
        while (stack.isNotEmpty()) destroy(stack.removeAt(stack.size - 1))
        services.values.forEach { runCatching { it.destroy() } }
        services.clear()
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    /** Runs the services the app starts and stops, as the phone does (stops first, then starts). */
    private fun dispatchServices(): Boolean {
        var any = services.entries.removeAll { (_, c) -> shadowOf(c.get()).isStoppedBySelf.also { if (it) c.destroy() } }
        while (true) {
            val stopped = shadowOf(app).nextStoppedService ?: break
            stopped.component?.let { services.remove(it.className)?.destroy() }
            any = true
        }
        while (true) {
            val started = shadowOf(app).nextStartedService ?: break
            any = true
            val name = started.component?.className ?: continue
            val controller = services[name] ?: Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java), started).create()
            services[name] = controller
            controller.withIntent(started).startCommand(0, ++startIds)
        }
        return any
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
            // only the top is resumed; one under it is stopped and comes back as Android brings it
            val resumed = existing == stack.size - 1
            while (stack.size - 1 > existing) destroy(stack.removeAt(stack.size - 1))
            log("new intent -> ${cls.simpleName} ${intent.dataString ?: ""}")
            if (resumed) target.controller.pause() else target.controller.restart()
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
        results[finished.activity.javaClass] = shadowOf(finished.activity).resultCode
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

    /** Taps the row of a list (ListView, GridView) that shows exactly this text. */
    fun clickItem(text: String) {
        val view = find(current.window.decorView) { v -> v is TextView && v.isShown && v.text.toString() == text }
            ?: error("no visible \"$text\" on ${current.javaClass.simpleName}: ${texts()}")
        var row = view
        while (row.parent !is AdapterView<*>) row = row.parent as? View ?: error("\"$text\" is in no list row")
        val list = row.parent as AdapterView<*>
        val position = list.getPositionForView(row)
        list.performItemClick(row, position, list.getItemIdAtPosition(position))
        settle()
    }

    /** Taps the link (a clickable span) over this text in a visible text of the top activity. */
    fun clickLink(text: String) {
        val view = find(current.window.decorView) { v -> v is TextView && v.isShown && v.text.toString().contains(text) && v.text is Spanned }
            as? TextView ?: error("no text with \"$text\" on ${current.javaClass.simpleName}")
        val spanned = view.text as Spanned
        val at = spanned.toString().indexOf(text)
        val span = spanned.getSpans(at, at + text.length, ClickableSpan::class.java).firstOrNull() ?: error("\"$text\" is no link")
        span.onClick(view)
        settle()
    }

    /** Taps the visible link (a URLSpan in a text) that points at this url. */
    fun clickUrl(url: String) {
        val view = find(current.window.decorView) { v ->
            v is TextView && v.isShown && (v.text as? Spanned)?.getSpans(0, v.text.length, URLSpan::class.java)?.any { it.url == url } == true
        } as? TextView ?: error("no link to $url on ${current.javaClass.simpleName}")
        (view.text as Spanned).getSpans(0, view.text.length, URLSpan::class.java).first { it.url == url }.onClick(view)
        settle()
    }

    /** Puts a finger on the middle of the view, drags it dy pixels (negative: up) and lifts it. */
    fun drag(view: View, dy: Float) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val down = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to y + dy / 2, MotionEvent.ACTION_MOVE to y + dy, MotionEvent.ACTION_UP to y + dy)
            .forEach { (action, atY) ->
                val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, atY, 0)
                current.window.decorView.dispatchTouchEvent(event)
                event.recycle()
            }
        settle()
    }

    /** A finger's tap (down and up) on the view with this id, for views that read touches, not clicks. */
    fun tap(id: Int) {
        val view = current.findViewById<View>(id)
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time + 50L * action, action, view.width / 2f, view.height / 2f, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
        settle()
    }

    /** A finger's swipe across the visible view showing this text, by dx pixels (negative: towards the start). */
    fun swipe(text: String, dx: Float) {
        val root = current.window.decorView
        val view = find(root) { v -> v is TextView && v.isShown && v.text.toString() == text }
            ?: error("no visible \"$text\" on ${current.javaClass.simpleName}: ${texts()}")
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        fun send(action: Int, step: Int) {
            val event = MotionEvent.obtain(time, time + 20L * step, action, x + dx * step.coerceAtMost(10) / 10, y, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
        send(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, step)
        send(MotionEvent.ACTION_UP, 11)
        settle()
    }

    fun clickId(id: Int) {
        current.findViewById<View>(id).performClick()
        settle()
    }

    /** Taps the row of a list (an AdapterView) that shows exactly this text. */
    fun clickRow(text: String) {
        var row = find(current.window.decorView) { v -> v is TextView && v.isShown && v.text.toString() == text }
            ?: error("no visible \"$text\" on ${current.javaClass.simpleName}: ${texts()}")
        while (row.parent !is AdapterView<*>) row = row.parent as? View ?: error("\"$text\" is in no list")
        val list = row.parent as AdapterView<*>
        val position = list.getPositionForView(row)
        list.performItemClick(row, position, list.getItemIdAtPosition(position))
        settle()
    }

    /** Taps the navigation button of the top activity's toolbar (Up, or the drawer's button). */
    fun clickNavigation() {
        val toolbar = find(current.window.decorView) { it is Toolbar && it.isShown } as? Toolbar
            ?: error("no toolbar on ${current.javaClass.simpleName}")
        val button = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }
        button.performClick()
        settle()
    }

    /** Types text into the field with this id on the top activity (replacing what it held). */
    fun type(id: Int, text: String) {
        current.findViewById<TextView>(id).text = text
        settle()
    }

    /** Drags a finger from the middle of the view with this id by (dx, dy) px: a pull down, a page swipe. */
    fun swipe(id: Int, dx: Float, dy: Float) {
        val view = current.findViewById<View>(id)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, step: Int) {
            val event = MotionEvent.obtain(down, down + step * 10L, action, x + dx * step / 10, y + dy * step / 10, 0)
            current.window.decorView.dispatchTouchEvent(event)
            event.recycle()
        }
        send(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, step)
        send(MotionEvent.ACTION_UP, 10)
        settle()
    }

    /**
     * Pulls the SwipeRefreshLayout with this id down. Robolectric runs the spinner's animation but
     * not the view's end-of-animation call, which is what tells the app to refresh: made here.
     */
    fun pullToRefresh(id: Int) {
        val swipy = current.findViewById<View>(id) as? SwipyRefreshLayout
        if (swipy != null) {
            // A SwipyRefreshLayout is pulled in its direction; a disabled one does nothing.
            if (swipy.isShown && swipy.isEnabled) {
                val listener = SwipyRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                (listener.get(swipy) as SwipyRefreshLayout.OnRefreshListener?)?.onRefresh(swipy.direction)
            }
            settle()
            return
        }
        swipe(id, 0f, 800f)
        val layout = current.findViewById<SwipeRefreshLayout>(id)
        val spinner = SwipeRefreshLayout::class.java.getDeclaredField("mCircleView").apply { isAccessible = true }.get(layout)
        if (layout.isRefreshing) View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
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
