package com.ralnenix.ogkit.web.webview

import android.webkit.ValueCallback
import app.logging.AppLogger

/**
 * Receives what the scripts injected into a finished page returned, and logs it with the page.
 */
class ScriptResultCallback(
    private val webView: OGKitWebView,
    private val viewModel: OGKitWebViewViewModel,
) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        AppLogger.debug("Injected scripts into ${webView.url} (${viewModel::class.java.simpleName}): $value")
    }
}
