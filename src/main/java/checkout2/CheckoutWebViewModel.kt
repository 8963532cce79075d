package checkout2

import android.net.Uri
import android.webkit.WebResourceRequest
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import app.dump.OneTimeValue
import app.session.SessionIdProvider
import app.session.SessionRepository
import com.ralnenix.ogkit.checkout.CheckoutFeatureConfig
import com.ralnenix.ogkit.checkout.CheckoutNavigation
import com.ralnenix.ogkit.checkout.CheckoutUrlRouter
import com.ralnenix.ogkit.tracking.api.TrackingService
import com.ralnenix.ogkit.web.WebFeatureConfiguration
import com.ralnenix.ogkit.web.webview.OGKitWebView
import com.ralnenix.ogkit.web.webview.OGKitWebViewViewModel
import com.ralnenix.ogkit.web.webview.WebViewSslErrorHandler
import environment.EnvironmentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import loading.LoadingState
import web.ItemList
import web.LogoResolver

/**
 * View model of one checkout page ([CheckoutFragment]): every URL the page opens goes through the
 * [CheckoutUrlRouter], whose events the checkout activity turns into a new page, a custom tab or
 * the close of the checkout.
 */
open class CheckoutWebViewModel(
    environmentRepository: EnvironmentRepository,
    sessionIdProvider: SessionIdProvider,
    sessionRepository: SessionRepository,
    val trackingService: TrackingService,
    itemList: ItemList,
    checkoutConfig: Flow<CheckoutFeatureConfig>,
    webConfig: Flow<WebFeatureConfiguration>,
    private val checkoutUrlRouter: CheckoutUrlRouter,
    sslErrorHandler: WebViewSslErrorHandler,
) : OGKitWebViewViewModel(
    environmentRepository,
    sessionIdProvider,
    sessionRepository,
    trackingService,
    // The checkout pages keep the checkout title.
    NoTitles,
    itemList,
    sslErrorHandler,
    webConfig,
) {

    private val checkoutConfig: StateFlow<CheckoutFeatureConfig> =
        checkoutConfig.stateIn(viewModelScope, SharingStarted.Eagerly, CheckoutFeatureConfig())

    /**
     * Set when a page that had not loaded yet was redirected out of the web view (custom tab,
     * close): the empty page then leaves the back stack. Starts consumed.
     */
    val redirectState = MutableStateFlow(OneTimeValue(Unit).also { it.take() })

    /** The page's loading state: loading, the page, or its error. */
    val screenState: StateFlow<LoadingState<Unit>> get() = loadingState

    /** Loads the page again after an error. */
    fun retry() {
        openConfiguration?.let { open(it) }
    }

    /** True when [uri] is one the router closes the checkout for (an exit URL or the shop's base URL). */
    fun shouldClose(uri: Uri): Boolean =
        checkoutUrlRouter.resolve(uri, null) is CheckoutNavigation.Close

    /**
     * The page shown again is loaded in place, as is a redirect the router keeps in the web view
     * before the page has loaded; every other URL is handed to the router.
     */
    override fun shouldOverrideUrl(view: OGKitWebView, request: WebResourceRequest): Boolean {
        if (request.url.toString() == view.url) {
            return super.shouldOverrideUrl(view, request)
        }
        val navigation = checkoutUrlRouter.resolve(request.url, view.url?.toUri())
        val isRedirect = request.isRedirect && !request.hasGesture() && !view.loaded
        if (isRedirect && navigation is CheckoutNavigation.WebView) {
            return super.shouldOverrideUrl(view, request)
        }
        checkoutUrlRouter.events.tryEmit(OneTimeValue(navigation))
        if (isRedirect) {
            redirectState.value = OneTimeValue(Unit)
        }
        return true
    }

    /** A download of a checkout page (e.g. an invoice) opens in a custom tab, which saves it. */
    override fun saveCredentials(url: String, mimetype: String) {
        checkoutUrlRouter.events.tryEmit(OneTimeValue(CheckoutNavigation.CustomTab(url.toUri(), currentUrl?.toUri())))
    }

    private object NoTitles : LogoResolver {
        override fun resolveLogo(url: String): String? = null
    }
}
