/*
 * Exposes native methods to a web page through @JavascriptInterface and routes each call to the
 * attached web view or its view model. onWebViewAttached must run first: webView is lateinit, and
 * viewModel casts webView.viewmodel to WebViewCallbacks on every access. A recaptcha request
 * fetches a token inside the view model's coroutine scope and sends the result back to the page as
 * a one-time JavaScript command. Title and login status are posted to the view's thread as tasks,
 * and parsed share data is stored as a pending event on the view model.
 */
package fenmenia.web

import android.net.Uri
import android.webkit.JavascriptInterface
import androidx.lifecycle.viewModelScope
import app.util2.JsonSettings
import cache.CacheResult
import com.ralnenix.ogkit.web.webview.OGKitWebView
import com.ralnenix.ogkit.web.webview.OGKitWebViewViewModel
import com.ralnenix.ogkit.web.webview.WebViewCallback
import de.fenmenia.nga.recaptcha.RecaptchaResultEventDetails
import de.fenmenia.nga.web.ShareData
import app.logging.AppLogger
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import recaptcha.RecaptchaRepository
import share.TextShare
import app.dump.OneTimeValue

class JavascriptBridge(
    private val shareLauncher: TextShare,
    private val recaptchaService: RecaptchaRepository
) : WebViewCallback {

    /**
     * This is set only by onWebViewAttached, so any bridge call before attachment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webView: OGKitWebView

    override fun onWebViewAttached(webView: OGKitWebView) {
        this.webView = webView
    }

    /**
     * The view model is recomputed on each access, so it follows whatever view model the web view
     * holds now. The cast throws ClassCastException if that view model does not implement
     * WebViewCallbacks.
     */
    private val viewModel: WebViewCallbacks
        get() = webView.viewmodel as WebViewCallbacks

    /**
     * URL of the current page; pages served from the bundled assets report the URL they were opened with.
     */
    fun currentUrl(view: OGKitWebView): String {
        val url = view.url ?: ""
        // A page on appassets.androidplatform.net returns openConfiguration.url, while any other
        // host returns view.url. A null url parses to a null host, so it falls through and returns
        // an empty string.
        return if (Uri.parse(url).host == "appassets.androidplatform.net") {
            view.openConfiguration.url
        } else {
            view.url ?: ""
        }
    }

    private suspend fun sendRecaptchaToken(viewModel: OGKitWebViewViewModel, action: String) {
        // Either outcome produces an event: success carries true and the token, while an error
        // carries false and a null token.
        val details: RecaptchaResultEventDetails = when (val result = recaptchaService.getToken(action)) {
            is CacheResult.Success -> {
                RecaptchaResultEventDetails(
                    action,
                    true,
                    result.value
                )
            }

            is CacheResult.Error -> {
                RecaptchaResultEventDetails(
                    action,
                    false,
                    null
                )
            }
        }

        val serialized = JsonSettings.json.encodeToString(details)
        AppLogger.debug("Webshop - send received recaptcha token event back to website: $serialized")
        // The serialized JSON is inlined as the argument, giving
        // dispatchTokenReceivedEvent({...}); the command is handed to whatever observes
        // javascriptCommand.
        viewModel.javascriptCommand.value = OneTimeValue("dispatchTokenReceivedEvent($serialized);")
    }

    @JavascriptInterface
    fun fetchRecaptchaToken(action: String) {
        AppLogger.debug("Webshop - fetch recaptcha token event found: $action")
        // Only OGKitWebViewViewModel provides a coroutine scope here. With any other view model
        // the request is dropped, and the page never receives a token event.
        when (val vm = viewModel) {
            is OGKitWebViewViewModel -> {
                vm.viewModelScope.launch {
                    sendRecaptchaToken(vm, action)
                }
            }
        }
    }

    @JavascriptInterface
    fun onAdjustEventFound(detail: String) {
        AppLogger.debug("Webshop - adjust event found: $detail")

        // In ShopWebViewModel this string reaches the Adjust tracker as event JSON; it is not
        // executed as script.
        viewModel.evaluateScript(detail)
    }

    @JavascriptInterface
    fun onAlternativeTitle(title: String) {
        AppLogger.debug("Webshop - alternative title: $title")
        // JavascriptInterface methods are called on a WebView background thread, so the work is
        // posted to run on the view's thread.
        webView.post(AlternativeTitleTask(this, title, webView))
    }

    @JavascriptInterface
    fun onLoginStatus(status: String) {
        AppLogger.debug("Webshop - login status: $status")
        webView.post(SessionStatusTask(this, status, webView))
    }

    @JavascriptInterface
    fun onShareDataFound(data: String) {
        AppLogger.debug("Webshop - share data received: $data")

        // Malformed JSON is logged and dropped. Valid data is also discarded silently when the
        // view model is not a ShareableWebViewModel.
        try {
            val shareData: ShareData = JsonSettings.json.decodeFromString(data)
            (viewModel as? ShareableWebViewModel)?.let {
                it.pendingEvents.value = shareData to webView.context
            }
        } catch (t: Throwable) {
            AppLogger.error(t, "Error while parsing share data")
        }
    }

    @JavascriptInterface
    fun openGallery(value: String, images: Array<out String>) {
        AppLogger.debug("Webshop - open native image gallery: $value, $images")

        // value must parse as an integer, otherwise toInt throws.
        viewModel.openGallery(
            value.toInt(),
            images.mapTo(ArrayList(images.size)) {
                when {
                    it.startsWith("//") -> "https:$it"
                    else -> it
                }
            }
        )

    }

    @JavascriptInterface
    fun share(subject: String, url: String) {
        AppLogger.debug("Webshop - sharing: $subject, $url")
        // Subject and URL are joined with a newline into one shared text.
        shareLauncher.shareText(webView.context, "$subject\n$url")
    }


    override val name: String? = null

    @JavascriptInterface
    fun updateBadges() {
        AppLogger.debug("Webshop - trigger badge update")

        // This delegates to onSessionReset, which in ShopWebViewModel reloads the customer
        // repository.
        viewModel.onSessionReset()
    }

    @JavascriptInterface
    fun userTrackingConsentChanged(value: Boolean) {
        AppLogger.debug("Webshop - tracking consent changed: $value")

        // A consent change triggers onPageReset, where ShopWebViewModel runs its tracking
        // callback.
        viewModel.onPageReset()
    }

    @JavascriptInterface
    fun toggleSwipeToRefresh(value: Boolean) {
        AppLogger.debug("Webshop - fullscreenview detected: $value")
        when (val vm = viewModel) {
            is OGKitWebViewViewModel -> {
                // The flag is stored unchanged, and view models of other types ignore the call.
                vm.visibilityState.value = value
            }
        }
    }

}
