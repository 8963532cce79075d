package app.webfragment

import android.net.Uri
import android.webkit.WebResourceRequest
import androidx.annotation.VisibleForTesting
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import app.dump.OneTimeValue
import app.session.SessionIdProvider
import app.session.SessionRepository
import com.ralnenix.ogkit.navigation.TabInvalidator
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.tracking.api.TrackingService
import com.ralnenix.ogkit.web.WebFeatureConfiguration
import com.ralnenix.ogkit.web.webview.OGKitWebView
import com.ralnenix.ogkit.web.webview.OGKitWebViewViewModel
import com.ralnenix.ogkit.web.webview.WebViewSslErrorHandler
import environment.EnvironmentRepository
import app.appbar.AppBarAction
import app.logging.AppLogger
import web.ItemList
import web.LogoResolver
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn

/**
 * Customized [OGKitWebViewViewModel] with convenience methods for
 * interception of exceptional [shouldOverrideUrl] behaviour.
 */
open class MainWebView(
    environmentRepository: EnvironmentRepository,
    userAgentProvider: SessionIdProvider,
    sessionRepository: SessionRepository,
    trackingDealer: TrackingService,
    urlToTitleMapping: LogoResolver,
    fallbackUrlProvider: ItemList,
    webFeatureConfiguration: Flow<WebFeatureConfiguration>,
    private val navigator: UrlNavigator,
    sslWebViewErrorHandler: WebViewSslErrorHandler,
    val tabInvalidator: TabInvalidator,
) : OGKitWebViewViewModel(
    environmentRepository,
    userAgentProvider,
    sessionRepository,
    trackingDealer,
    urlToTitleMapping,
    fallbackUrlProvider,
    sslWebViewErrorHandler,
    webFeatureConfiguration
) {

    /**
     * The toolbar actions; always empty here. Sharing starts with the first collector.
     */
    open val viewState: StateFlow<List<AppBarAction>> = flowOf(emptyList<AppBarAction>()).stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = emptyList()
    )


    // hook for back stack changes; currently does nothing
    open fun onBackStackChanged(backStackEntry: NavBackStackEntry) {
    }

    fun navigateTo(uri: Uri, referrerUri: Uri?) {
        navigator.navigateTo(
            url = uri.toString(),
            referer = referrerUri?.toString()
        )
    }

    /**
     * Store opened bottom nav tab.
     *
     * Allows for intercepting of shouldOverrideUrl calls in the context of the currently opened
     * bottom nav tab.
     */
    var bottomNavTab: Int? = null

    /**
     * Starts with its value already taken, so observers see nothing pending until a redirect is
     * intercepted.
     */
    @VisibleForTesting
    val loadingState2 = MutableStateFlow(OneTimeValue(Unit).also { it.take() })

    /**
     * Enables/disables SwipeToRefresh function for the current [url].
     */
    final override fun onPageStarted(view: OGKitWebView, url: String?) {
        super.onPageStarted(view, url)
        // A null URL leaves the swipe state unchanged. Swipe is enabled only when no
        // disableSwipeToRefresh entry matches the URL.
        url?.let {
            visibilityState.value = webFeatureConfiguration.value.disableSwipeToRefresh
                .none { item -> item.matches(it.toUri()) }
        }
    }

    final override fun saveCredentials(url: String, mimetype: String) {
        // route to downloads while keeping the mime type
        navigator.navigateTo(url,
            parameters = mapOf(
                Pair("download", true),
                Pair("mimetype", mimetype)
            )
        )
    }

    /**
     * Main part of this view model - intercepts url loading for the view.
     */
    override fun shouldOverrideUrl(view: OGKitWebView, request: WebResourceRequest): Boolean {
        var shouldOverrideUrl: Boolean
        // Only redirects with no user gesture that arrive before the view has loaded, or requests
        // for the URL already shown, are considered for in-place handling. Every other request
        // goes to the navigator and returns true, so the WebView never loads it itself.
        if (request.isRedirect && !request.hasGesture() && !view.loaded ||
            // a request for the URL the WebView already shows is treated like a redirect
            request.url?.toString() == view.url
        ) {
            val requestedUrl = request.url.toString()
            // The first handler that accepts the URL for the current bottomNavTab decides. No
            // matching handler gives null, and null == false is false, so that case falls through
            // to super.
            shouldOverrideUrl =
                navigator.urlHandlers.firstOrNull { destination ->
                    destination.canHandle(mapOf("bottomNav_tab" to bottomNavTab) as Map<String, Any>, requestedUrl)
                }?.isExternal == false
            if (shouldOverrideUrl) {
                AppLogger.info("Intercepted redirected Url %s to handle it explicitly", request.url)
                // A fresh, untaken OneTimeValue lets observers react once to this intercepted
                // load.
                loadingState2.value = OneTimeValue(Unit)
                navigateTo(request.url, view.url?.toUri())
            } else {
                // pass through to default handling
                shouldOverrideUrl = super.shouldOverrideUrl(view, request)
            }
        } else {
            AppLogger.info("Intercepted Url %s to open in new fragment", request.url)
            navigateTo(request.url, view.url?.toUri())
            shouldOverrideUrl = true
        }
        return shouldOverrideUrl
    }

    override fun onPageFinished(view: OGKitWebView, url: String?, isReload: Boolean) {
        super.onPageFinished(view, url, isReload)
        // clear history for fallback URL as well as any loads of "about:blank" URL
        val isFallbackUrl = url?.let { it == fallbackUrl || it == "about:blank" } ?: false
        val backForwardList = view.copyBackForwardList()
        // Also clears history when the oldest entry is about:blank and newer ones exist, so back
        // cannot return to the blank page.
        if (isFallbackUrl || (backForwardList.size > 1 && backForwardList.getItemAtIndex(0).url == "about:blank")) {
            view.clearHistory()
        }
    }

}
