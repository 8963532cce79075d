/*
 * A shared callback for nullable web views that does nothing.
 */
package com.ralnenix.ogkit.web.webview

object NoOpWebViewCallback : (OGKitWebView?) -> Unit {
    override fun invoke(webView: OGKitWebView?) {}
}
