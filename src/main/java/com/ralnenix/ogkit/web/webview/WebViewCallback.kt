package com.ralnenix.ogkit.web.webview

/**
 * Callback that runs against an [OGKitWebView].
 */
interface WebViewCallback {
    /**
     * An optional identifier for this callback instance.
     */
    val name: String?

    /**
     * Callback function that will run against a webview.
     */
    fun onWebViewAttached(webView: OGKitWebView)
}
