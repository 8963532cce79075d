/*
 * The shop's web view model extends CheckoutWebViewModel and implements WebViewCallbacks, the
 * interface that the JavaScript bridge casts its view model to. It exposes the bridge as its
 * callback and appends an app script to the default scripts. On each page start it installs a
 * listener that forwards Adjust events to the bridge. Bridge calls are then translated into
 * customer-repository, tracker and tracking-service actions.
 */
package fenmenia.web

import app.tracking.AdjustTracker
import app.config.CheckoutConfigFlow
import app.config.WebConfigFlow
import app.session.SessionIdProvider
import app.session.SessionRepository
import checkout2.CheckoutWebViewModel
import com.ralnenix.ogkit.checkout.CheckoutUrlRouter
import com.ralnenix.ogkit.tracking.api.GenericTrackingEvent
import com.ralnenix.ogkit.tracking.api.TrackingCallback
import com.ralnenix.ogkit.tracking.api.TrackingService
import com.ralnenix.ogkit.web.webview.OGKitWebView
import com.ralnenix.ogkit.web.webview.WebViewCallback
import com.ralnenix.ogkit.web.webview.WebViewSslErrorHandler
import customer.CustomerRepository
import environment.EnvironmentRepository
import web.ItemList
import app.logging.AppLogger

class ShopWebViewModel(
    environmentRepository: EnvironmentRepository,
    private val tracker: TrackingCallback,
    sessionIdProvider: SessionIdProvider,
    private val loginStatusHandler: CustomerRepository,
    sessionRepository: SessionRepository,
    trackingService: TrackingService,
    itemList: ItemList,
    val webViewBridge: WebViewCallback,
    private val adjustHandler: AdjustTracker,
    checkoutConfigFlow: CheckoutConfigFlow,
    webConfigFlow: WebConfigFlow,
    checkoutUrlRouter: CheckoutUrlRouter,
    sslHandler: WebViewSslErrorHandler,
) : CheckoutWebViewModel(
    environmentRepository,
    sessionIdProvider,
    sessionRepository,
    trackingService,
    itemList,
    checkoutConfigFlow,
    webConfigFlow,
    checkoutUrlRouter,
    sslHandler
), WebViewCallbacks {

    /**
     * The script list is built once at construction and returned as-is by getScripts.
     */
    private val scripts = defaultScripts + "fenmenia-app.js"

    override val callback: WebViewCallback
        get() = webViewBridge

    override fun onPageStarted(view: OGKitWebView, url: String?) {
        super.onPageStarted(view, url)

        // The adjustListenerPresent flag on document prevents a second listener on the same
        // document. The listener calls the bridge's onAdjustEventFound, which hands the JSON to
        // evaluateScript below.
        view.evaluateJavascript(
            """
if(!document.adjustListenerPresent) {
    document.addEventListener("adjust:ready", (event) => {
        FenmeniaMobileApp.onAdjustEventFound(JSON.stringify(event.detail))
    }, false);
    document.adjustListenerPresent = true
}
""".trimIndent(),
            null
        )
    }

    override fun onPageReset() {
        tracker.run()
    }

    override fun onLoginStatusReceived(loginStatusText: String, url: String) {
        val newStatus = loginStatusText.toIntOrNull()

        // For example, "3" sets index 3. An empty text clears the customer and reports a missing
        // meta tag, while "abc" clears it and reports a non-integer status. about:blank is ignored
        // whatever the text.
        when {
            url == "about:blank" -> {
                // nothing to do ...
            }

            newStatus == null -> {
                loginStatusHandler.clear()
                val reason = when {
                    loginStatusText.isBlank() -> "Webview does not contain loginStatus meta tag: $url"
                    else -> "LoginStatus isn't an int: $loginStatusText"
                }

                AppLogger.warn(reason)
                trackingService.trackEvent(
                    GenericTrackingEvent(
                        "webview_invalid_loginStatus",
                        mapOf("url" to url, "loginStatus" to loginStatusText)
                    )
                )
            }

            else -> {
                loginStatusHandler.setSelectedIndex(newStatus)
            }
        }
    }

    override fun openGallery(value: Int, images: ArrayList<String>) {
    }

    override fun onTitleReceived(main: String, sub: String, selection: String) {}

    override fun onSessionReset() {
        loginStatusHandler.load()
    }

    override fun getScripts(): List<String> {
        return scripts
    }

    override fun evaluateScript(script: String) {
        // The incoming string is treated as Adjust event JSON.
        adjustHandler.trackEventJson(script)
    }

}
