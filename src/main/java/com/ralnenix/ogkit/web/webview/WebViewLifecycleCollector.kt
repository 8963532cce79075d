/*
 * While the lifecycle owner is at least started, retry events from the web view's viewmodel are
 * collected. Each event whose take() returns a value makes the view either open its configured URL
 * again or reload the current page.
 */
package com.ralnenix.ogkit.web.webview

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import hl.l0_2

class WebViewLifecycleCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val webView: OGKitWebView,
) {
    /**
     * repeatOnLifecycle suspends until the owner is destroyed. It cancels the collection on stop
     * and starts it again on the next start.
     */
    suspend fun collect() = lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        a8.b0_2.m(l0_2(webView.viewmodel.retryEvents())) { hasWebViewError ->
            if (hasWebViewError.take() != null) {
                // A reload would only repeat the error page, so open the configured URL again
                if (webView.openConfiguration != null && ((webView.url == webView.viewmodel.errorPageUrl()) || webView.url == "about:blank")) {
                    webView.loadUrl(webView.openConfiguration.url)
                } else {
                    // This branch runs when there is no open configuration or when another page is
                    // showing, so the current page is simply reloaded.
                    webView.reload()
                }
            }
        }
    }
}
