/*
 * Hosts a WebView that shows a payment page and turns its outcome into an activity result for the
 * caller. onCreate builds the view and installs a WebViewClient. It then creates a
 * PaymentWebPresenter and starts it, and onDestroy detaches it. The client shows a progress
 * overlay while pages load and closes the screen on load errors. It also catches the payment
 * history URLs and hands success and failure to the presenter. Each exit sets a result code before
 * going back: 2000 on success, 333 on cancel or up navigation, and 666 on a load error.
 */
package ru.privatix.giszkh2dev.activities.payments

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import java.net.MalformedURLException
import java.net.URL
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.AppConfig
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.dashboard.DashboardInfoHelper
import ru.privatix.giszkh2dev.models.domain.dashboard.DashboardInfoType
import ru.privatix.giszkh2dev.network.paymentweb.PaymentWebPresenter
import ru.privatix.giszkh2dev.utils.FileUtils

class PaymentWebActivity : BaseActivity() {

    private var webView: WebView? = null
    private var progressBarLayout: View? = null

    private var handler: Handler? = null
    private var urls: List<String>? = null

    private var paymentController: PaymentWebPresenter? = null

    /**
     * Posted with a short delay when a page finishes and removed when the next one starts, so a
     * redirect that begins within 35 ms keeps the overlay visible instead of making it flicker.
     */
    private val hideProgressTask = Runnable { progressBarLayout?.visibility = View.GONE }

    /**
     * Sets result 333 before going back, the same code that the up button sets.
     */
    private fun cancelPayment() {
        setResult(333)
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the app state is not ready, the method returns before the layout or presenter
        // exist, and every field stays null; later code uses null-aware calls for that reason.
        if (!isAppStateReady()) {
            return
        }

        setContentView(R.layout.activity_payment_web)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setHomeAsUpIndicator(R.drawable.back_arrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Default result, kept when the user leaves by the back button without reaching any other
        // outcome.
        setResult(RESULT_CANCELED)

        webView = findViewById(R.id.web_view)
        progressBarLayout = findViewById(R.id.progress_bar_layout)


        urls = listOf(*AppConfig.trustedCertificateNames)
        handler = Handler()
        webView?.settings?.setJavaScriptEnabled(true)
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageStarted(webView: WebView?, str: String?, bitmap: Bitmap?) {
                if (handler != null) {
                    handler!!.removeCallbacks(hideProgressTask)
                }
                progressBarLayout?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                if (handler != null) {
                    handler!!.postDelayed(hideProgressTask, 35)
                }
            }

            override fun onReceivedError(
                webView: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {
                // A load error reported here ends the screen with result 666, and the page is
                // hidden before going back.
                setResult(666)
                this@PaymentWebActivity.webView?.visibility = View.GONE
                onBackPressed()
            }

            override fun onReceivedSslError(
                webView: WebView?,
                sslErrorHandler: SslErrorHandler?,
                sslError: SslError
            ) {
                // The base implementation cancels the load, so the page is not shown and the user
                // sees the network error dialog instead.
                super.onReceivedSslError(webView, sslErrorHandler, sslError)
                showNetworkErrorDialog()
            }

            // Payment result pages are passed to the presenter instead of being loaded
            override fun shouldOverrideUrlLoading(webView: WebView?, str: String?): Boolean {
                val url: URL
                try {
                    // A string that does not parse as a URL is logged and false is returned, so
                    // the WebView handles it itself.
                    url = URL(str)
                } catch (e: MalformedURLException) {
                    FileUtils.logThrowable(e)
                    return false
                }
                return when {
                    // Returning true stops the WebView from loading the result page. A redirect to
                    // .../payment/history?success=true reaches onStop, one with success=false
                    // reaches onDestroy, and any other URL loads normally.
                    url.toString().contains("payment/history?success=true") -> {
                        paymentController?.onStop()
                        true
                    }

                    url.toString().contains("payment/history?success=false") -> {
                        paymentController?.onDestroy()
                        true
                    }

                    else -> false
                }
            }
        }

        val paymentController = PaymentWebPresenter(this)
        this.paymentController = paymentController
        // Started last, after the WebView and its client are set up.
        paymentController.onStart()
    }

    override fun onDestroy() {
        // Null-aware because onCreate may have returned before the presenter was created.
        paymentController?.detach()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            item.itemId == android.R.id.home -> {
                setResult(333)
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)

        }
    }

    fun loadPaymentUrl() {
        // Does nothing when the intent has no EXTRA_URL string.
        intent.getStringExtra("EXTRA_URL")?.run {
            webView?.loadUrl(this)
        }
    }

    fun onPaymentSuccess() {
        Toast.makeText(this, R.string.payment_web_success, Toast.LENGTH_LONG).show()
        // Clears the DOCUMENTS dashboard info for the current address, so it is loaded again,
        // before finishing with result 2000.
        DashboardInfoHelper.resetInfoType(
            App.stateOrNew.currentAddressData,
            DashboardInfoType.DOCUMENTS
        )
        finishWithSuccess()
    }

    fun onCancelClicked() {
        cancelPayment()
    }

    private fun finishWithSuccess() {
        setResult(2000)
        onBackPressed()
    }

    companion object
}
