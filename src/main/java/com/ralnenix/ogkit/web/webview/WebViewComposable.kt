package com.ralnenix.ogkit.web.webview

import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import com.ralnenix.ogkit.tracking.api.TrackingService
import com.ralnenix.ogkit.ui.loading.swipetorefresh.ReluctantSwipeToRefreshLayout
import loading.LoadingState
import org.koin.androidx.compose.get

@Composable
fun OGKitWebView(
    /** The Url to open the webview with. */
    url: String,
    /** The referer to use when opening a url. */
    referer: String?,
    /** The viewmodel for the webview. */
    viewModel: OGKitWebViewViewModel,
    /** The error handler for ssl errors in the webview. */
    sslWebViewErrorHandler: WebViewSslErrorHandler,
    preventBack: Boolean,
    maxStateSize: Int,
    /** Clears the history when the saved state grows past maxStateSize. */
    checkHistorySize: Boolean,
    /** Function that is invoked after the webview navigated back. */
    onNavigateBack: (webView: OGKitWebView?) -> Unit = NoOpWebViewCallback,
    /** Function that is invoked when the webview is created. */
    onWebViewCreated: (webView: OGKitWebView) -> Unit = NullCheckingWebViewCallback,
) {

    val webView = remember {
        mutableStateOf<OGKitWebView?>(null)
    }

    val swipeLayout = remember {
        mutableStateOf<ReluctantSwipeToRefreshLayout?>(null)
    }

    // Survives recreation through rememberSaveable and stays null until an ON_STOP keeps a bundle.
    val savedState = rememberSaveable(key = "web_view_save_state_key", init = SavedStateInitializer)

    val tracker: TrackingService = get()

    val loadingState = viewModel.loadingState.collectAsState()
    val isRefreshing = loadingState.value is LoadingState.Loading
    val swipeEnabled = viewModel.visibilityState.collectAsState()

    val retryCounter = remember {
        mutableStateOf(0)
    }

    // WebView history is not observable state, so these keys force a recheck after each retry or
    // loading change. This is always false when preventBack is true.
    val canGoBack = remember(webView.value, retryCounter.value, loadingState.value) {
        !preventBack && webView.value?.canGoBack() == true
    }

    val lifecycleOwner = LocalLifecycleOwner.current

    // A null saved state means there is no history to restore, so the view model starts fresh.
    LaunchedEffect(savedState.value) {
        if (savedState.value == null) {
            viewModel.onDispose()
        }
    }

    // This is also keyed on the layout, so the values get applied once the factory has created it.
    LaunchedEffect(isRefreshing, swipeLayout.value, swipeEnabled.value) {
        swipeLayout.value?.let { layout ->
            layout.isRefreshing = isRefreshing
            layout.isEnabled = swipeEnabled.value
        }
    }

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Fixed constraints make the view fill its parent, otherwise it wraps its content. Both
        // the web view and the swipe layout get these values.
        val width = if (constraints.hasFixedWidth) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        val height = if (constraints.hasFixedHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        AndroidView(
            factory = WebViewFactory(
                width,
                height,
                viewModel,
                sslWebViewErrorHandler,
                lifecycleOwner,
                url,
                referer,
                onWebViewCreated,
                retryCounter,
                savedState,
                webView,
                swipeLayout
            ),
            modifier = Modifier.fillMaxSize(),
        )
    }

    DisposableEffect(lifecycleOwner.lifecycle) {
        val observer = SavedStateObserver(maxStateSize, checkHistorySize, tracker, webView, savedState)
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }

    BackHandler(enabled = canGoBack) {
        // goBack runs first, so onNavigateBack receives the view after it has navigated.
        webView.value?.goBack()
        onNavigateBack(webView.value)
    }
}
