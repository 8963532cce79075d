/*
 * While the owner is at least started, each script that take() returns from the viewmodel's
 * javascript events runs in the web view.
 */
package com.ralnenix.ogkit.web.webview

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import hl.l0_2

class WebViewScriptLifecycleCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val webView: OGKitWebView,
) {
    suspend fun collect() = lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // A null callback means the script's results are discarded.
        a8.b0_2.m(l0_2(webView.viewmodel.javascriptEvents())) { script ->
            script.take()?.let { webView.evaluateJavascript(it, null) }
        }
    }
}
