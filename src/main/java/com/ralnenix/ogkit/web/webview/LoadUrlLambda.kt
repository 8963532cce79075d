/*
 * Loads the configuration held by a OneTimeValue into the web view, sending a Referer header only
 * when a referer is set; if take() returns null, nothing is loaded.
 */
package com.ralnenix.ogkit.web.webview

import app.dump.OneTimeValue

internal fun LoadUrlLambda(
    webView: OGKitWebView,
    value: OneTimeValue<OGKitWebView.OpenConfiguration>
) {
    value.take()?.let {
        val headers = mutableMapOf<String, String>()
        it.referer?.also { ref -> headers["Referer"] = ref }
        webView.loadUrl(it.url, headers)
    }
}
