/*
 * Drives a WebView screen by turning WebView callbacks into state flows that the view observes for
 * loading, title, URL and layout. open stores the configuration, sets a known title, waits for an
 * active session and then publishes the page to load through urlFlow. onPageStarted and
 * onPageFinished move loadingState between Loading and Finished, and the error callbacks track
 * each failure but report it through showError only for main-frame requests. Subclasses can add
 * scripts, a callback, and hooks for page-ready and dispose.
 */
package com.ralnenix.ogkit.web.webview

import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewFeature
import cache.CacheResult
import cache.NetworkError
import cache.logError
import com.ralnenix.ogkit.navigation.ensureHttps
import com.ralnenix.ogkit.tracking.api.GenericTrackingEvent
import com.ralnenix.ogkit.tracking.api.TrackingService
import com.ralnenix.ogkit.web.WebFeatureConfiguration
import environment.EnvironmentRepository
import app.dump.OneTimeValue
import java.io.IOException
import javax.net.ssl.SSLException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import links.removeQueryParams
import loading.LoadingState
import loading.result
import app.logging.AppLogger
import web.ItemList
import web.LogoResolver
import app.session.toApiError
import app.session.SessionIdProvider
import app.session.SessionRepository

/**
 * Viewmodel for OGKitWebView
 */

@Suppress("TooGenericExceptionCaught", "InstanceOfCheck")
abstract class OGKitWebViewViewModel(
    internal val environmentRepository: EnvironmentRepository,
    internal val userAgentProvider: SessionIdProvider,
    internal val sessionRepository: SessionRepository,
    private val trackingDealer: TrackingService,
    private val urlToTitleMapping: LogoResolver,
    private val fallbackUrlProvider: ItemList,
    private val sslWebViewErrorHandler: WebViewSslErrorHandler,
    webFeatureConfigurationFlow: Flow<WebFeatureConfiguration>,
) : ViewModel(), OGKitWebView.WebViewViewModel {

    /**
     * Starts collecting at once in viewModelScope and exposes a default WebFeatureConfiguration
     * until the source flow first emits.
     */
    internal val webFeatureConfiguration = webFeatureConfigurationFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, WebFeatureConfiguration())

    /**
     * Last URL reported by onPageFinished, which largeScreenFlow maps to a layout flag.
     */
    internal val urlState = MutableStateFlow<String?>(null)
    /**
     * Starts as Loading with a success result, so loadingFlow is true before any page starts and
     * showError can still record an error.
     */
    internal val loadingState =
        MutableStateFlow<LoadingState<Unit>>(LoadingState.Loading(CacheResult.Success(Unit)))
    /**
     * Stays empty unless open resolves a title for the configured URL.
     */
    internal val titleState = MutableStateFlow("")
    private val pageContentState = MutableStateFlow<OneTimeValue<Unit>?>(null)

    @Suppress("VariableNaming")
    internal val defaultScripts: List<String> = listOf("inset-padding.js")

    /** The asset scripts injected into each finished page. */
    open fun getScripts(): List<String> = defaultScripts
    /**
     * Set only inside open, after the session check, and exposed to the view as urlFlow.
     */
    private val openedPageState = MutableStateFlow<OneTimeValue<OGKitWebView.OpenConfiguration>?>(null)
    /** JavaScript for the page to run, each once. */
    internal val javascriptCommand = MutableStateFlow<OneTimeValue<String>?>(null)
    /** Whether swipe-to-refresh is enabled for the current page. */
    internal val visibilityState = MutableStateFlow(true)

    /**
     * Set by onPageStarted; onPageFinished calls onPageReady only while it is non-null.
     */
    internal var currentUrl: String? = null

    /**
     * Kept from the last open call; fallbackUrl is null until it is set.
     */
    internal var openConfiguration: OGKitWebView.OpenConfiguration? = null

    /** True while a page loads. */
    final override val loadingFlow: StateFlow<Boolean> = loadingState
        .map { it is LoadingState.Loading }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /**
     * Current url to be loaded by the webview or null if it hasn't been set yet
     */
    final override val urlFlow: MutableStateFlow<OneTimeValue<OGKitWebView.OpenConfiguration>?>
        get() = openedPageState

    /**
     * Non-null from the start, with an empty string until open resolves a title.
     */
    final override val titleFlow: StateFlow<String?>
        get() = titleState

    /**
     * User agent override
     */
    final override val userAgent: String?
        get() = userAgentProvider.sessionId()

    /**
     * Asks the fallback rules in order and returns the first non-null result, or null when no rule
     * gives one.
     */
    final override val fallbackUrl: String?
        get() = openConfiguration?.url?.let { url ->
            fallbackUrlProvider.items.firstNotNullOfOrNull { fallbackUrlRule ->
                fallbackUrlRule.fallbackFor(url)
            }
        }

    /**
     * Read from the current environment on each access, so environment changes apply without
     * recreating the ViewModel.
     */
    final override val credentials: Pair<String, String>?
        get() = environmentRepository.getEnvironment().auth

    /**
     * Provide additional callback by subclass
     */
    override val callback: WebViewCallback?
        get() = null

    private fun markPageLoaded() {
        loadingState.value = LoadingState.Loading(CacheResult.Success(Unit))
        pageContentState.value = OneTimeValue(Unit)
    }

    /**
     * Only the first error of a load is kept: once the state is Finished, later errors are only
     * logged until onPageStarted sets Loading again.
     */
    private fun showError(result: CacheResult.Error<Unit>) {
        // only show loading error while the page is still loading
        AppLogger.log("showErrorIfPageNotFinished: ${result.value}")
        // For example, a main-frame HTTP 500 finishes the load with that error; a later resource
        // error on the same page is ignored here.
        if (loadingState.value !is LoadingState.Finished<Unit>) {
            AppLogger.log("showErrorIfPageNotFinished: loadingState not finished")
            loadingState.value = LoadingState.Finished(result)
            result.value.logError(null)
        } else {
            AppLogger.log("showErrorIfPageNotFinished: loadingState finished")
        }
    }

    @Suppress("EmptyFunctionBlock")
    override fun onPageStarted(view: OGKitWebView, url: String?) {
        // onPageFinished reads this to decide whether onPageReady runs.
        currentUrl = url
        // Resets any Finished state from the previous page, so showError can record errors for the
        // new one.
        loadingState.value = LoadingState.Loading(CacheResult.Success(Unit))
    }

    @Suppress("EmptyFunctionBlock")
    open fun onPageReady() {
    }

    final override fun onSslError(
        error: SslError,
        handler: SslErrorHandler,
    ) {
        // Query parameters are removed before the URL goes into tracking and the error message.
        val url = error.url.toUri().removeQueryParams().toString()
        val reason = error.toString()

        trackingDealer.trackEvent(
            GenericTrackingEvent(
                name = "webview_ssl_error",
                params = mapOf(
                    "url" to url,
                    "reason" to reason,
                ),
            ),
        )

        // The SSL failure appears as a load error only if the page has not finished yet.
        showError(
            CacheResult.Error(
                SSLException("Url: $url \n\n Reason: $reason").toApiError(),
            ),
        )
    }

    /**
     * Injects the asset scripts into the page and tracks the opened page
     */
    override fun onPageFinished(view: OGKitWebView, url: String?, hasError: Boolean) {
        // Updating this re-runs largeScreenFlow for the new URL.
        urlState.value = url
        // Each script is read in full from the app assets and the scripts are joined by newlines;
        // an asset that cannot be opened throws here. With the default list on Android 10 or later
        // the result is the contents of inset-padding.js, a newline, then
        // addWindowInsetPaddingStyles();.
        view.context?.let { context ->
            val webviewOverrides =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) "addWindowInsetPaddingStyles();" else ""

            view.evaluateJavascript(
                getScripts().map { script ->
                    context.assets.open(script).reader().use { it.readText() }
                }.plus(webviewOverrides).joinToString("\n"),
                ScriptResultCallback(view, this),
            )
        }

        // A null or blank URL is not tracked.
        if (!url.isNullOrBlank()) {
            trackingDealer.trackEvent(
                GenericTrackingEvent(
                    name = "open_page",
                    params = mapOf("url" to url.toUri().removeQueryParams().toString()),
                ),
            )
        }

        // Without an error the load finishes as a success. With an error, a specific error already
        // recorded by showError is kept; if the state still holds a success, a generic
        // NoInternetConnectionError is stored so the load does not end as a success.
        if (!hasError) {
            val result = CacheResult.Success(Unit)
            loadingState.value = LoadingState.Finished(result)
        } else if (loadingState.value.result is CacheResult.Success) {
            AppLogger.logError("Page finished with error without being in an error state")
            val result = CacheResult.Error<Unit>(
                NetworkError.NetworkFailure.NoInternetConnectionError(
                    IllegalStateException("Page finished with error without being in an error state"),
                ),
            )
            loadingState.value = LoadingState.Finished(result)
        }

        // Stays null when onPageStarted has not run yet or got a null URL.
        if (currentUrl != null) {
            onPageReady()
        }
    }

    /**
     * Every HTTP error is tracked, but only main-frame errors can reach showError; returns true
     * only when showError was called.
     */
    final override fun onHttpError(
        request: WebResourceRequest,
        response: WebResourceResponse,
    ): Boolean {
        val url = request.url.removeQueryParams().toString()
        val statusCode = response.statusCode
        val reason = response.reasonPhrase

        trackingDealer.trackEvent(
            GenericTrackingEvent(
                name = "webview_http_error",
                params = mapOf(
                    "url" to url,
                    "http_status_code" to statusCode.toString(),
                    "reason" to reason,
                    "isForMainFrame" to request.isForMainFrame.toString(),
                ),
            ),
        )

        // only show loading error when main frame is still loading
        if (!request.isForMainFrame) {
            // Errors for subresources such as images or scripts never change the loading state.
            return false
        }

        // ignore 404 status codes of resources from our own host
        if (statusCode == 404 && environmentRepository.getEnvironment().baseUri.host == url.toUri().host) {
            // A main-frame 404 whose host equals the environment base host is tracked but not
            // shown.
            return false
        }

        showError(
            CacheResult.Error(
                NetworkError.NetworkFailure.HttpError(
                    statusCode = statusCode,
                    message = reason,
                    throwable = Throwable("Url: $url \n\n Status Code: $statusCode \n\n Reason: $reason"),
                ),
            ),
        )

        return true
    }

    /**
     * Tracks every resource error and reports only main-frame ones; returns true only when
     * showError was called.
     */
    final override fun onWebResourceError(request: WebResourceRequest, error: WebResourceErrorCompat): Boolean {
        val url = request.url.removeQueryParams().toString()
        // Code and description are read only when the WebView supports them, and stay empty
        // strings otherwise.
        val errorCode = if (WebViewFeature.isFeatureSupported("WEB_RESOURCE_ERROR_GET_CODE")) {
            error.errorCode.toString()
        } else {
            ""
        }
        val reason = if (WebViewFeature.isFeatureSupported("WEB_RESOURCE_ERROR_GET_DESCRIPTION")) {
            error.description.toString()
        } else {
            ""
        }

        trackingDealer.trackEvent(
            GenericTrackingEvent(
                name = "webview_error",
                params = mapOf(
                    "url" to url,
                    "error_code" to errorCode,
                    "reason" to reason,
                    "isForMainFrame" to request.isForMainFrame.toString(),
                ),
            ),
        )

        // only show loading error when main frame is still loading
        if (!request.isForMainFrame) {
            return false
        }

        showError(
            CacheResult.Error(
                IOException("Url: $url \n\n Reason: $reason \n\n Code: $errorCode").toApiError(),
            ),
        )

        return true
    }

    /**
     * The title is set at once, but the page is published only after the session check finishes,
     * so the view loads nothing before that.
     */
    final override fun open(configuration: OGKitWebView.OpenConfiguration) {
        openConfiguration = configuration
        // When no title resolves, the previous title stays.
        urlToTitleMapping.resolveLogo(configuration.url)?.let { title ->
            titleState.value = title
        }
        // Each call starts its own coroutine, so fast repeated calls may publish in whatever order
        // their session checks finish.
        viewModelScope.launch {
            sessionRepository.ensureSessionIsActive()
            openedPageState.value = OneTimeValue(configuration)
        }
    }

    /**
     * Loads non-https urls via https instead
     */
    override fun shouldOverrideUrl(view: OGKitWebView, request: WebResourceRequest): Boolean {
        // normalizeScheme lowercases the scheme, so HTTPS is not rewritten; any other scheme is
        // loaded again through ensureHttps and true is returned for the original request.
        if (request.url.normalizeScheme().scheme != "https") {
            view.loadUrl(request.url.ensureHttps().toString())
            return true
        }
        return false
    }

    @Suppress("EmptyFunctionBlock")
    open fun onDispose() {
    }

    /**
     * The same MutableStateFlow instance as visibilityState, so writes through either name are
     * seen by both.
     */
    internal val visibleFlow: MutableStateFlow<Boolean> = visibilityState

    /**
     * Maps each URL to whether any large-screen matcher accepts it, using the configuration
     * current at that time; a configuration change alone does not emit again.
     */
    internal val largeScreenFlow: Flow<Boolean> = urlState.asStateFlow()
        .map { url ->
            when {
                // No page has finished yet, so the large-screen layout stays off.
                url == null -> false
                else -> webFeatureConfiguration.value.enableLargeScreenOptimization.any { matcher ->
                    matcher.matches(url.toUri())
                }
            }
        }
}
