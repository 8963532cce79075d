/*
 * Shows a web page inside a Compose screen and leaves the screen when the view model signals it.
 * When the view is created, the fragment reports the installed WebView package label and version
 * as tracking user properties. It also observes an event stream whose events are consumed with
 * take() to trigger back navigation, and hands the tab argument to the view model. The composed
 * content puts the view model's title and toolbar actions into the scaffold and wraps the web view
 * in loading and error handling. It also passes back-stack changes for this destination to the
 * view model. The page URL comes from the navigation arguments, falling back to the environment's
 * base URL.
 */
package app.webfragment

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.webkit.WebViewCompat
import app.appbar.AppBarTitle
import app.appbar.ToolbarHost
import app.dialog.compose.ComposeFragment
import cache.CacheResult
import catalog.CatalogHost
import com.ralnenix.ogkit.navigation.BackStackEntryObserver
import com.ralnenix.ogkit.tracking.api.TrackingService
import com.ralnenix.ogkit.tracking.api.UserProperty
import com.ralnenix.ogkit.ui.compose.OGKitScaffold
import com.ralnenix.ogkit.ui.compose.PopupLayout
import com.ralnenix.ogkit.web.webview.OGKitWebView
import com.ralnenix.ogkit.web.webview.WebViewSslErrorHandler
import de.fenmenia.R
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import app.logging.AppLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.resilience.ErrorHandling
import ui.state.StateContent

class WebFragment : ComposeFragment() {

    private val viewModel: MainWebView by viewModel()

    private val navArgs by navArgs<WebFragmentArgs>()

    private val sslWebViewErrorHandler: WebViewSslErrorHandler by inject()

    private val trackingApi: TrackingService by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val packageInfo = context?.let { ctx ->
            WebViewCompat.getCurrentWebViewPackage(ctx)
        }

        // When no WebView package is found, packageInfo is null and toString() sends the literal
        // text "null" as the property value; the same holds for the version below.
        trackingApi.trackUserProperty(UserProperty("webview_implementation", packageInfo?.applicationInfo?.nonLocalizedLabel.toString()))
        trackingApi.trackUserProperty(UserProperty("webview_version", packageInfo?.versionName.toString()))

        viewModel.loadingState2.asLiveData().observe(viewLifecycleOwner) { event ->
            event.take()?.let {
                try {
                    // findNavController throws IllegalStateException when the fragment has no
                    // navigation host, so that failure is logged instead of crashing inside the
                    // observer.
                    navigateBack(findNavController().previousBackStackEntry)
                } catch (exception: IllegalStateException) {
                    AppLogger.warn(exception, "Exception occurred while removing WebFragment from Backstack")
                }
            }
        }

        // Copies the tab argument into the view model; it is null when no tab was passed.
        viewModel.bottomNavTab = navArgs.tab
    }

    @Composable
    override fun Content(dialogManager: CatalogHost) = with(dialogManager) {
        // Only non-null back-stack entries for the webfragment destination reach the view model.
        BackStackEntryObserver(R.id.webfragment) { backstackEntry ->
            backstackEntry?.let { viewModel.onBackStackChanged(it) }
        }

        OGKitScaffold(
            topBar = {
                val title = viewModel.titleFlow.collectAsState()
                val toolbarActions = viewModel.viewState.collectAsState()
                ToolbarHost(
                    title = AppBarTitle.from(title.value),
                    actions = toolbarActions.value
                )
            }
        ) {
            // The current loadingState value decides what StateContent shows, and the reload
            // button of the error view retries through onPageReady.
            StateContent(viewModel.loadingState.collectAsState().value) { either ->
                ErrorHandling(
                    state = either,
                    onReloadClicked = { viewModel.onPageReady() }
                ) {
                    PopupLayout(
                        visible = remember {
                            // remember keeps a single StateFlow across recompositions instead of
                            // building a new stateIn on each pass; it starts collecting lazily and
                            // begins at false until the flow emits.
                            viewModel.largeScreenFlow
                                .stateIn(viewModel.viewModelScope, SharingStarted.Lazily, false)
                        }.collectAsState().value,
                        shown = false
                    ) {
                        OGKitWebView(
                            url = navArgs.url ?: viewModel.environmentRepository.getEnvironment().baseUrl,
                            referer = navArgs.refererUrl,
                            viewModel = viewModel,
                            sslWebViewErrorHandler = sslWebViewErrorHandler,
                            preventBack = false,
                            maxStateSize = viewModel.webFeatureConfiguration.value.maxWebViewSavedStateSize,
                            checkHistorySize = viewModel.webFeatureConfiguration.value.restrictWebViewSavedStateSize,
                        )
                    }
                }
            }
        }
    }

    /**
     * Pops this screen; without a previous entry the tab is switched back,
     * or the activity handles the back press when no tab was given.
     */
    private fun navigateBack(backstackEntry: NavBackStackEntry?) = if (null != backstackEntry) {
        findNavController().popBackStack()
    } else {
        val tab = navArgs.tab
        if (null == tab) {
            activity?.onBackPressedDispatcher?.onBackPressed()
        } else {
            viewModel.tabInvalidator.invalidateTab(tab)
            findNavController().popBackStack()
        }
    }
}
