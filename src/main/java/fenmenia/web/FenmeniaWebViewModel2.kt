/*
 * Extends MainWebView to react to page callbacks: it records the login status and the title
 * reported for each page, opens a native gallery, passes JSON tracking payloads on, and intercepts
 * navigations that leave a login page. Share data from the page is held in pendingEvents. Combined
 * with the feature config, it produces the share action in the app bar, and a click on that action
 * builds a share text from the product URL and its tracking parameters. onPageReady and
 * onBackStackChanged talk back to the page by writing JavaScript commands to javascriptCommand.
 * onDispose arms a flag so that the next finished load of the base URL is tracked once as a
 * homepage view.
 */
package fenmenia.web

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceRequest
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import app.ui.util.DrawableResource
import com.ralnenix.ogkit.gallery.GalleryNavArgs
import com.ralnenix.ogkit.gallery.GalleryNavigationConfig
import com.ralnenix.ogkit.navigation.TabInvalidator
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.tracking.api.GenericTrackingEvent
import com.ralnenix.ogkit.tracking.api.TrackingCallback
import com.ralnenix.ogkit.tracking.api.TrackingService
import com.ralnenix.ogkit.tracking.api.ViewEvent
import com.ralnenix.ogkit.web.webview.OGKitWebView
import com.ralnenix.ogkit.web.webview.WebViewCallback
import com.ralnenix.ogkit.web.webview.WebViewSslErrorHandler
import de.fenmenia.R
import de.fenmenia.nga.web.FenmeniaWebFeatureConfig
import de.fenmenia.nga.web.ShareData
import app.logging.AppLogger
import web.ItemList
import web.LogoResolver
import com.ralnenix.ogkit.navigation.Navigation
import app.session.SessionIdProvider
import app.session.SessionRepository
import app.webfragment.MainWebView
import app.dump.OneTimeValue
import app.tracking.AdjustTracker
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import environment.EnvironmentRepository
import customer.CustomerRepository
import app.util2.getQueryParam
import app.util2.hasSamePath as isEquivalent
import app.util2.normalizePath
import share.TextShare
import app.config.FenmeniaWebConfigFlow
import app.config.NativeGalleryConfigFlow
import app.config.WebConfigFlow2
import app.appbar.AppBarAction
import java.net.URLDecoder
import kotlin.time.Duration.Companion.seconds

/**
 * MainWebView extended to handle ShareData and execute js actions
 */
class FenmeniaWebViewModel2(
    environmentRepository: EnvironmentRepository,
    private val tracker: TrackingCallback,
    sessionIdProvider: SessionIdProvider,
    private val loginHandler: CustomerRepository,
    sessionRepository: SessionRepository,
    private val trackingService: TrackingService,
    private val titleResolver: LogoResolver,
    itemList: ItemList,
    webConfigFlow: WebConfigFlow2,
    urlNavigator: UrlNavigator,
    private val nativeGalleryConfig: NativeGalleryConfigFlow,
    private val webView: WebViewCallback,
    private val galleryNavigator: GalleryNavigationConfig,
    private val jsBridge: AdjustTracker,
    sslErrorHandler: WebViewSslErrorHandler,
    tabInvalidator: TabInvalidator,
    fenmeniaWebConfigFlow: FenmeniaWebConfigFlow,
    private val shareLauncher: TextShare,
) : MainWebView(
    environmentRepository = environmentRepository,
    userAgentProvider = sessionIdProvider,
    sessionRepository = sessionRepository,
    trackingDealer = trackingService,
    urlToTitleMapping = titleResolver,
    fallbackUrlProvider = itemList,
    webFeatureConfiguration = webConfigFlow,
    navigator = urlNavigator,
    sslWebViewErrorHandler = sslErrorHandler,
    tabInvalidator = tabInvalidator,
), WebViewCallbacks, ShareableWebViewModel {
    /**
     * Started lazily, so the default FenmeniaWebFeatureConfig applies until the first collector
     * subscribes. Login matching and the share flag read it through value.
     */
    private val webFeatureConfig = fenmeniaWebConfigFlow.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = FenmeniaWebFeatureConfig(),
    )

    /**
     * The inherited default scripts plus the app's own script, returned unchanged by getScripts.
     */
    private val injectedScripts = defaultScripts + "fenmenia-app.js"

    /**
     * Holds the latest share data together with the Context needed to start the share; null means
     * there is nothing to share and no share action is shown.
     */
    override val pendingEvents = MutableStateFlow<Pair<ShareData, Context>?>(null)

    /**
     * Gives exactly one share action when the config enables product detail sharing and share data
     * is pending, and an empty list otherwise. It is started lazily with an empty list until the
     * first collector subscribes.
     */
    override val viewState: StateFlow<List<AppBarAction>> = combine(
        webFeatureConfig,
        pendingEvents,
    ) { config, shareData ->
        if (config.enableShareProductDetails && shareData != null) {
            // onClick captures the pair from this emission, so a click shares the data that was
            // pending when this list was built.
            listOf(
                AppBarAction(
                    icon = DrawableResource(),
                    titleRes = R.string.appbar_menuItemShare,
                    key = "productPage_button_share",
                    onClick = { shareText(shareData.first, shareData.second) },
                )
            )
        } else {
            emptyList()
        }

    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * Builds the text given to shareLauncher. Without a product URL, it falls back to the
     * openConfiguration URL and then to the environment's base URL.
     */
    private fun shareText(
        shareData: ShareData,
        context: Context
    ) {
        val url = shareData.productUrl?.let {
            val url = Uri.parse(it).buildUpon()
            val watchedData = shareData.trackingParameters ?: ""
            // Tracking parameters may arrive with or without a leading "?"; adding one lets toUri
            // parse them as a query. For example, "a=1&b=2" becomes "?a=1&b=2" and yields the keys
            // a and b, while an empty string stays empty and yields no keys.
            val queryRaw = (if (watchedData.isNotEmpty() && !watchedData.startsWith("?")) "?$watchedData" else watchedData).toUri()
            for (key in queryRaw.queryParameterNames) {
                // appendQueryParameter adds a parameter rather than replacing one, so a key
                // already present in the product URL appears twice.
                url.appendQueryParameter(key, queryRaw.getQueryParam(key))
            }
            val target = url.build()
            // Text and title are prepended only when both are non-blank: text "Look at" and title
            // "Shoe" give "Look at Shoe", a blank line, then the URL. Otherwise the text is the
            // bare URL.
            if (!shareData.text.isNullOrBlank() && !shareData.productTitle.isNullOrBlank()) {
                "${shareData.text} ${shareData.productTitle}\n\n$target"
            } else {
                target.toString()
            }
        }

        // The title is the raw product title and may be null.
        shareLauncher.shareText(
            context = context,
            title = shareData.productTitle,
            text = url ?: openConfiguration?.url ?: environmentRepository.getEnvironment().baseUrl
        )
    }

    override val callback: WebViewCallback = webView

    /**
     * A numeric status goes to setSelectedIndex. A blank or non-numeric status clears the login
     * state, logs a warning and tracks webview_invalid_loginStatus with the URL and the raw
     * status.
     */
    override fun onLoginStatusReceived(
        loginStatus: String,
        url: String
    ) {
        val loginStatusInt = loginStatus.toIntOrNull()
        // about:blank returns before any check, so it never clears or sets the login state.
        if (url == "about:blank") {
            return
        }
        if (loginStatusInt == null) {
            loginHandler.clear()
            AppLogger.warn(
                when {
                    // A blank string is reported as a missing meta tag; any other non-integer,
                    // such as "2.0", is reported as not an int.
                    loginStatus.isBlank() ->
                        "Webview does not contain loginStatus meta tag: $url"

                    else ->
                        "LoginStatus isn't an int: $loginStatus"
                }
            )
            trackingService.trackEvent(
                GenericTrackingEvent(
                    name = "webview_invalid_loginStatus",
                    params = mapOf(
                        "url" to url,
                        "loginStatus" to loginStatus,
                    )
                )
            )
        } else {
            loginHandler.setSelectedIndex(loginStatusInt)
        }
    }

    /**
     * Title priority: the resolver's mapping for the URL, then the script title, then the cleaned
     * document title. about:blank leaves the current title unchanged.
     */
    override fun onTitleReceived(
        scriptTitle: String,
        documentTitle: String,
        url: String
    ) {
        if (url == "about:blank") {
            return
        }
        val resolvedTitle = titleResolver.resolveLogo(url)
        when {
            resolvedTitle != null -> {
                titleState.value = resolvedTitle
            }

            // Double quotes are trimmed from both ends, so a quoted "Sale" becomes Sale. A script
            // title that is blank after trimming, or that is exactly the string null, falls
            // through to the document title.
            !scriptTitle.trim { it == '"' }.isBlank() && scriptTitle != "null" -> {
                titleState.value = scriptTitle.trim { it == '"' }
            }

            else -> {
                // fall back to the document title
                val cleanedTitle = documentTitle.substringBefore("|").substringBefore(":").trim()
                // Cleaning keeps only the text before the first "|" and then before the first ":".
                // For example, "Shoes | Shop: Home" becomes "Shoes", and "Sale: Shoes | Shop"
                // becomes "Sale".
                when {
                    // A cleaned title over 60 characters is not shown: the title is set empty, and
                    // the full document title is logged and tracked.
                    cleanedTitle.length > 60 -> {
                        AppLogger.warn(
                            "Webview title too long: $documentTitle"
                        )
                        trackingService.trackEvent(
                            GenericTrackingEvent(
                                name = "webview_title_too_long",
                                params = mapOf(
                                    "url" to url,
                                    "title" to documentTitle,
                                )
                            )
                        )
                        titleState.value = ""
                    }

                    else -> {
                        titleState.value = cleanedTitle
                    }
                }
            }
        }
    }

    /**
     * Reads the current native gallery config once in a coroutine. When the gallery is disabled,
     * the call does nothing. Otherwise it emits a Jetpack navigation to the gallery destination
     * carrying the images and the selected position.
     */
    override fun openGallery(
        position: Int,
        images: ArrayList<String>
    ) {
        viewModelScope.launch {
            val galleryConfig = nativeGalleryConfig.first()
            if (galleryConfig.isEnabled) {
                val galleryArgs = GalleryNavArgs(
                    images = images,
                    selected = position,
                )
                val namespace = galleryNavigator.appSchemeProvider.scheme()
                // The navigation id is the scheme string followed directly by "gallery", with
                // nothing added between them.
                val qualifiedNavId = namespace + "gallery"
                galleryNavigator.navigator.emit(Navigation.JetpackNavigation(
                    R.id.gallery,
                    galleryArgs.getArguments(),
                    qualifiedNavId,
                ))
            }
        }
    }

    /**
     * Nothing is run as script here; the payload is passed unchanged to trackEventJson.
     */
    override fun evaluateScript(jsonPayload: String) {
        jsBridge.trackEventJson(jsonPayload)
    }

    override fun shouldOverrideUrl(
        webView: OGKitWebView,
        request: WebResourceRequest
    ): Boolean {
        // The login check uses the page currently shown, not the requested URL, so interception
        // only happens while navigating away from a page that matches a login matcher.
        val urlString = webView.url
        val webViewUri = urlString?.toUri()

        // check if webView src url matches loginMatchers
        if (webViewUri != null &&
            webFeatureConfig.value.loginMatcher.any { matcher ->
                matcher.url.matches(webViewUri)
            }
        ) {

            // intercept url if backparameter matches
            val matcher = webFeatureConfig.value.loginMatcher.first { matcher ->
                matcher.url.matches(webViewUri)
            }
            // The first matching matcher decides which query parameter holds the return path.
            val backParameterValue =
                webViewUri.getQueryParam(matcher.parameter)
            // The return value is URL-decoded. A missing parameter gives "/", which points at the
            // base URL's root.
            val loginReturnPathEncoded = backParameterValue?.let { URLDecoder.decode(it, "utf-8") } ?: "/"
            // Values not starting with "https" are treated as paths and appended to the base URL,
            // so "%2Fcart" decodes to "/cart" and becomes the base URL plus "/cart".
            val loginReturnUri = (if (!loginReturnPathEncoded.startsWith("https")) {
                environmentRepository.getEnvironment().baseUrl + loginReturnPathEncoded
            } else {
                loginReturnPathEncoded
            }).toUri()
            // When the requested URL matches the return target, navigateTo handles it. Returning
            // true keeps the web view from loading it itself.
            if (loginReturnUri.normalizePath().isEquivalent(request.url)) {
                AppLogger.debug("Intercepted login Url %s to handle it explicitly", request.url)
                loadingState2.value = OneTimeValue(Unit)
                navigateTo(request.url, webView.url?.toUri())
                return true
            }

            // otherwise also intercept if the openConfiguration url is the requested one and matches no loginMatcher
            val backUrl = openConfiguration?.url?.toUri()
            // This second case applies only when the flag is set, the requested URL matches the
            // open configuration URL, and that URL is not itself matched by any login matcher.
            if (webFeatureConfig.value.useOpenConfigurationForLoginMatching &&
                backUrl != null &&
                backUrl.isEquivalent(request.url) &&
                webFeatureConfig.value.loginMatcher.none { matcher ->
                    matcher.url.matches(backUrl)
                }
            ) {
                AppLogger.debug("Intercepted login Url %s to handle it explicitly", request.url)
                loadingState2.value = OneTimeValue(Unit)
                navigateTo(request.url, webView.url?.toUri())
                return true
            }
        }
        // Every other request, including all requests made while no login page is shown, goes to
        // the inherited handling.
        return super.shouldOverrideUrl(webView, request)
    }


    /**
     * Reloads the login state through loginHandler after a session reset.
     */
    override fun onSessionReset() {
        loginHandler.load()
    }

    /**
     * False at first, set by onDispose and cleared after one homepage view has been tracked.
     */
    private var homepageTrackPending = false
    override fun onPageFinished(
        webView: OGKitWebView,
        url: String?,
        reload: Boolean
    ) {
        super.onPageFinished(webView, url, reload)
        // Tracks only when the flag is pending, the load is not a reload, and the URL equals the
        // base URL by exact string comparison.
        if (homepageTrackPending &&
            // skip reloads
            !reload &&
            url == environmentRepository.getEnvironment().baseUrl
        ) {
            trackingService.trackEvent(
                ViewEvent(view = "homepage"),
            )
            homepageTrackPending = false
        }
    }

    /**
     * Waits one second after the page is ready, then asks the page to run fetchShareData().
     */
    override fun onPageReady() {
        viewModelScope.launch {
            delay(1.seconds)
            javascriptCommand.value = OneTimeValue("fetchShareData()")
        }

    }

    override fun getScripts(): List<String> {
        return injectedScripts
    }

    override fun onDispose() {
        // Only arms the homepage tracking flag; the next non-reload load of the base URL is then
        // tracked.
        homepageTrackPending = true
    }

    /**
     * Runs the tracking callback whenever the page is reset.
     */
    override fun onPageReset() {
        tracker.run()
    }

    /**
     * When the back stack entry's saved state carries "selected_item", its index is passed to the
     * page's dispatchCloseGalleryEvent. A missing or null value sends nothing.
     */
    override fun onBackStackChanged(entry: NavBackStackEntry) {
        val savedStateHandle = entry.savedStateHandle
        if (savedStateHandle.contains("selected_item")) {
            val selectedItemIndex = savedStateHandle.get<Int>("selected_item")
            if (selectedItemIndex != null) {
                javascriptCommand.value =
                    OneTimeValue(
                        value = "dispatchCloseGalleryEvent($selectedItemIndex);"
                    )
            }
        }
    }

}
