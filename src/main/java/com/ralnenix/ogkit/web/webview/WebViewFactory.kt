/*
 * Builds an OGKitWebView wrapped in a ReluctantSwipeToRefreshLayout for AndroidView. It configures
 * the web view from the view model and starts two STARTED-bound coroutines that feed URLs and
 * JavaScript commands into it. It then restores saved state or opens the initial URL, and
 * publishes the web view and layout through the shared state holders.
 */
package com.ralnenix.ogkit.web.webview

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import app.ui.util.applyInsetsPadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralnenix.ogkit.ui.loading.swipetorefresh.ReluctantSwipeToRefreshLayout
import kotlinx.coroutines.launch

class WebViewFactory(
    val width: Int,
    val height: Int,
    val webViewModel: OGKitWebViewViewModel,
    val sslWebViewErrorHandler: WebViewSslErrorHandler,
    val lifecycleOwner: LifecycleOwner,
    val url: String,
    val referer: String?,
    val onWebViewCreated: (OGKitWebView) -> Unit,
    val retryCounter: MutableState<Int>,
    val savedState: MutableState<Bundle?>,
    val webViewState: MutableState<OGKitWebView?>,
    val swipeLayoutState: MutableState<ReluctantSwipeToRefreshLayout?>,
) : (Context) -> ReluctantSwipeToRefreshLayout {

    override fun invoke(context: Context): ReluctantSwipeToRefreshLayout {
        val webView = OGKitWebView(context)
            .apply {
                layoutParams = ViewGroup.LayoutParams(width, height)
            }

        val retryAction = RetryCounterIncrement(retryCounter)

        webView.viewmodel = webViewModel
        webView.sslWebViewErrorHandler = sslWebViewErrorHandler
        webView.settings.run {
            javaScriptEnabled = true
            domStorageEnabled = true
            // The user agent is read from the view model, so viewmodel must be assigned before
            // this block runs.
            userAgentString = webView.viewmodel.userAgent
        }

        webView.isFocusable = true
        webView.isFocusableInTouchMode = true


        webView.webViewClient = webView.OGKitWebViewClient(retryAction)

        webView.webChromeClient = webView.WebViewChromeClient()



        lifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the collection when the owner drops below STARTED and
            // restarts it when the owner returns.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                CollectUrlFlowLambda(webView)
            }
        }

        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each command is taken from its wrapper before running; a null command or a null
                // take() result skips evaluation.
                webViewModel.javascriptCommand.collect { command ->
                    command?.take()?.let { webView.evaluateJavascript(it, null) }
                }
            }
        }

        applyInsetsPadding(webView, WindowInsetsListener(webView))

        webView.setDownloadListener(DownloadListener(webView))

        val initialConfiguration = OGKitWebView.OpenConfiguration(url, referer)
        val current = savedState.value
        // openConfiguration is set in both branches, even when history is restored from the
        // bundle.
        webView.openConfiguration = initialConfiguration
        when {

            // A saved bundle that is non-null and not empty is restored instead of loading the
            // url; a null or empty bundle opens the initial configuration.
            current != null && !current.isEmpty -> {
                webView.restoreState(current)
            }
            else -> {
                webView.viewmodel.open(initialConfiguration)
            }

        }

        webView.viewmodel.callback?.let {
            it.onWebViewAttached(webView)
            it.name
            webView.addJavascriptInterface(it, "FenmeniaMobileApp")
        }

        onWebViewCreated(webView)

        webViewState.value = webView



        return ReluctantSwipeToRefreshLayout(context, null).apply {
            layoutParams = ViewGroup.LayoutParams(width, height)
            addView(webViewState.value)
            // A pull-to-refresh gesture calls onPageReady on the view model.
            setOnRefreshListener { webViewModel.onPageReady() }
            // Storing the layout lets its refreshing and enabled flags be updated from outside the
            // factory.
            swipeLayoutState.value = this
        }
    }
}
