package fenmenia.web

import com.ralnenix.ogkit.web.webview.OGKitWebView

/**
 * Hands the page's alternative title to the view model on the main thread, with the document's
 * title and the page's URL.
 */
class AlternativeTitleTask(
    private val bridge: JavascriptBridge,
    private val title: String,
    private val webView: OGKitWebView,
) : Runnable {
    override fun run() {
        (webView.viewmodel as WebViewCallbacks).onTitleReceived(title, webView.title.orEmpty(), bridge.currentUrl(webView))
    }
}

/** Hands the page's login status to the view model on the main thread, with the page's URL. */
class SessionStatusTask(
    private val bridge: JavascriptBridge,
    private val status: String,
    private val webView: OGKitWebView,
) : Runnable {
    override fun run() {
        (webView.viewmodel as WebViewCallbacks).onLoginStatusReceived(status, bridge.currentUrl(webView))
    }
}
