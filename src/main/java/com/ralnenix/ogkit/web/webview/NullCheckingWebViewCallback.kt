/*
 * Shared callback for a non-null web view that does nothing.
 */
package com.ralnenix.ogkit.web.webview

object NullCheckingWebViewCallback : (OGKitWebView) -> Unit {
    override fun invoke(it: OGKitWebView) {}
}
