/*
 * Shows a checkout page in a Compose web view under a toolbar with a close button, and removes
 * itself from the back stack when the view model reports a redirect. onViewCreated watches the
 * view model's redirect state for as long as the view lives. Content renders the screen state
 * through StateContent and ErrorHandling, whose reload path calls retry. The page URL and optional
 * referer come from the navigation arguments, and SSL errors go to the injected handler.
 */
package checkout2

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.navArgs
import app.appbar.AppBarTitle
import appbar.AppToolbar
import app.appbar.NavigationButton
import app.dialog.compose.ComposeFragment
import com.ralnenix.ogkit.checkout.CheckoutActivity
import com.ralnenix.ogkit.tracking.api.ClickEvent
import com.ralnenix.ogkit.ui.compose.OGKitScaffold
import com.ralnenix.ogkit.web.webview.OGKitWebView
import com.ralnenix.ogkit.web.webview.WebViewSslErrorHandler
import de.fenmenia.R
import catalog.CatalogHost
import app.logging.AppLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.resilience.ErrorHandling
import ui.state.StateContent

class CheckoutFragment : ComposeFragment() {

    private val navArgs: CheckoutWebArgs by navArgs()

    private val viewModel: CheckoutWebViewModel by viewModel()

    private val webViewHandler: WebViewSslErrorHandler by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, and a
        // redirect acts only when take() returns a non-null value.
        viewModel.redirectState.asLiveData().observe(viewLifecycleOwner) { redirect ->
            redirect.take()?.let {
                // Removes the fragment from the backstack.
                try {
                    // requireActivity() also throws IllegalStateException when the fragment is
                    // detached, so the catch covers that case as well as a failing back press.
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                } catch (ex: IllegalStateException) {
                    // Prevent crash if onBackPressed() fails.
                    AppLogger.warn(ex, "Exception occurred while removing WebFragment from Backstack")
                }
            }
        }
    }

    @Composable
    override fun Content(dialogManager: CatalogHost) = with(dialogManager) {
        OGKitScaffold(
            {
                // The close button casts the host to CheckoutActivity and uses that activity's
                // view model, not this fragment's. It records the exit click with "confirmation"
                // set to the success flag as text, such as "true", before the activity confirms
                // quitting.
                AppToolbar(
                    navigationIcon = {
                        NavigationButton(
                            icon = painterResource(R.drawable.ogkit_ui_close),
                            onClick = {
                                val activity = requireActivity() as CheckoutActivity
                                val viewModel = activity.viewModel
                                viewModel.trackingDealer.trackEvent(
                                    ClickEvent(
                                        target = "checkout_buttonExit",
                                        additionalParams = mapOf("confirmation"
                                                to viewModel.wasSuccessful.value.toString())
                                    )
                                )
                                activity.confirmQuit()
                            }
                        )
                    },
                    title = AppBarTitle.fromString(getString(R.string.checkout_title)),
                    actions = emptyList()
                )
            }
        ) {
            // collectAsState recomposes this block on each new screen state, which ErrorHandling
            // turns into either the web view or an error with reload.
            StateContent(viewModel.screenState.collectAsState().value) { either ->
                ErrorHandling(
                    state = either,
                    onReloadClicked = { viewModel.retry() }
                ) {
                    // The saved-state size limits are read from the feature configuration's
                    // current value each time this composes. A missing referer is passed as null.
                    OGKitWebView(
                        url = navArgs.url.toString(),
                        referer = navArgs.refererUrl?.toString(),
                        viewModel = viewModel,
                        sslWebViewErrorHandler = webViewHandler,
                        preventBack = false,
                        maxStateSize = viewModel.webFeatureConfiguration.value.maxWebViewSavedStateSize,
                        checkHistorySize = viewModel.webFeatureConfiguration.value.restrictWebViewSavedStateSize,
                        onNavigateBack = { webView ->
                            val url = webView?.url ?: ""
                            // Leaves the checkout once the view model reports the current URL as closing.
                            if (viewModel.shouldClose(Uri.parse(url))) {
                                // activity can be null after detach, and the null-safe calls then
                                // skip the back press instead of throwing.
                                activity?.onBackPressedDispatcher?.onBackPressed()
                            }
                        }
                    )
                }
            }
        }
    }

}
