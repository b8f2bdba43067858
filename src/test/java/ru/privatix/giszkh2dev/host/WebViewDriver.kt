package ru.privatix.giszkh2dev.host

import android.app.Activity
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.IOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URI
import java.net.URL
import java.net.UnknownHostException
import java.util.WeakHashMap
import org.robolectric.Shadows.shadowOf

/**
 * What the phone's WebView does with a page the app asks it to load, for Robolectric's WebView,
 * which loads nothing: fetches the URL (from the stand-in server) following its redirects, and
 * calls the view's WebViewClient as a WebView would: onPageStarted, shouldOverrideUrlLoading for
 * each redirect (true: the app took the URL and the load stops), onReceivedError on a failed
 * load, onReceivedHttpError on an error status, onPageFinished on the page shown.
 */
class WebViewDriver(private val log: (String) -> Unit = {}) {
    // The URL object each view was last driven for: a new loadUrl call passes a new one.
    private val driven = WeakHashMap<WebView, String>()

    /** Drives the loads the activity's WebViews were asked for since the last call; true if any. */
    fun drive(activity: Activity?): Boolean {
        val root = activity?.window?.decorView ?: return false
        var any = false
        while (true) {
            val view = AppHost.find(root) { it is WebView && pending(it) } as WebView? ?: return any
            val url = shadowOf(view).lastLoadedUrl
            driven[view] = url
            load(view, shadowOf(view).webViewClient ?: WebViewClient(), url)
            any = true
        }
    }

    private fun pending(view: WebView) = shadowOf(view).lastLoadedUrl.let { it != null && it !== driven[view] }

    private fun load(view: WebView, client: WebViewClient, url: String) {
        var current = url
        log("web view: $url")
        client.onPageStarted(view, current, null)
        repeat(10) {
            val connection: HttpURLConnection
            val code: Int
            val body: ByteArray
            try {
                connection = URL(current).openConnection() as HttpURLConnection
                connection.instanceFollowRedirects = false
                code = connection.responseCode
                body = (if (code >= 400) connection.errorStream else connection.inputStream)?.use { it.readBytes() } ?: ByteArray(0)
                connection.disconnect()
            } catch (e: IOException) {
                log("web view error: $e")
                client.onReceivedError(view, request(current, false), error(e))
                return
            }
            val location = connection.getHeaderField("Location")
            if (code / 100 == 3 && location != null) {
                current = URI(current).resolve(location).toString()
                if (client.shouldOverrideUrlLoading(view, request(current, true))) return log("web view -> app: $current")
                return@repeat
            }
            if (code >= 400) client.onReceivedHttpError(view, request(current, false),
                WebResourceResponse(connection.contentType, "utf-8", code, "error", emptyMap(), body.inputStream()))
            client.onPageFinished(view, current)
            return
        }
        client.onReceivedError(view, request(current, false), error(IOException("too many redirects"), WebViewClient.ERROR_REDIRECT_LOOP))
    }

    private fun request(url: String, redirect: Boolean) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = redirect
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    private fun error(e: IOException, code: Int? = null) = object : WebResourceError() {
        override fun getErrorCode() = code ?: when (e) {
            is MalformedURLException -> WebViewClient.ERROR_UNSUPPORTED_SCHEME
            is ConnectException -> WebViewClient.ERROR_CONNECT
            is UnknownHostException -> WebViewClient.ERROR_HOST_LOOKUP
            is SocketTimeoutException -> WebViewClient.ERROR_TIMEOUT
            else -> WebViewClient.ERROR_UNKNOWN
        }
        override fun getDescription(): CharSequence = e.toString()
    }
}
