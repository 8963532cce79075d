/*
 * Shows one inbox message with a top bar and a body, both driven by the view model's state flows,
 * and leaves the screen when the view model signals it. The view model is created with the message
 * id from the navigation arguments. Content collects uiState and searchQuery: both feed
 * showMessageDetails for the top bar, and uiState alone picks the body. onViewCreated separately
 * watches pushState while the view is resumed and presses back when a signal arrives.
 */
package app.inbox.ui

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import app.dialog.compose.ComposeFragment
import catalog.CatalogHost
import com.ralnenix.ogkit.ui.compose.OGKitScaffold
import de.fenmenia.R
import app.ui.util.DrawableResource
import cache.CacheResult
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resource.Resource
import app.appbar.AppBarAction
import app.appbar.AppBarTitle
import app.appbar.ToolbarHost

class InboxMessageFragment : ComposeFragment() {

    private val navArgs: InboxMessageFragmentArgs by navArgs()

    /**
     * Koin creates this lazily on first access, so navArgs must be readable by then.
     * LoadMessageAction also reads this property from outside the fragment.
     */
    val messageViewModel: InboxViewModel by viewModel { parametersOf(navArgs.messageId) }

    @Composable
    override fun Content(dialogManager: CatalogHost) = with(dialogManager) {
        val state = messageViewModel.uiState.collectAsState()
        // The top bar title text is this searchQuery value, which is passed below under the
        // parameter name messageId.
        val title = messageViewModel.searchQuery.collectAsState()

        OGKitScaffold(
            topBar = {
                showMessageDetails(
                    fragment = this@InboxMessageFragment,
                    host = dialogManager,
                    messageId = title.value,
                    state = state.value
                )
            },
            content = { contentInsets ->
                // Nothing is drawn while loading; a web message is drawn while its page loads.
                when (val resource = state.value) {
                    is Resource.Ready -> InboxMessageEitherContent(dialogManager, this@InboxMessageFragment, contentInsets, resource.value)
                    is Resource.WebView -> InboxMessageEitherContent(dialogManager, this@InboxMessageFragment, contentInsets, resource.value)
                    Resource.Loading -> Unit
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        lifecycleScope.launch {
            // Collection runs only while the view lifecycle is at least RESUMED. It is cancelled
            // on pause and starts again from scratch on the next resume.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                messageViewModel.pushState.collect {
                    // Only a non-null take() result triggers back navigation; every other emission
                    // is ignored.
                    if (it.take() != null) {
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    }
                }
            }
        }
    }

    companion object {

        @Composable
        internal fun showMessageDetails(
            fragment: InboxMessageFragment,
            host: CatalogHost,
            messageId: String,
            state: Resource<CacheResult<InboxMessageUiState>>
        ) {
            // Keyed on state, so the action list is rebuilt only when a different state arrives,
            // not on every recomposition.
            val defaultTopBarActions: List<AppBarAction> = remember(state) {
                // Ready and WebView both unwrap to their CacheResult, while Loading yields null
                // and so gets no actions. Example: Ready holding Success gets the delete button,
                // but Ready holding any other result gets none.
                when ((state as? Resource.Ready)?.value ?: (state as? Resource.WebView)?.value) {
                    is CacheResult.Success -> {
                        listOf(
                            AppBarAction(
                                icon = DrawableResource(R.drawable.ic_inbox_delete),
                                titleRes = R.string.ua_delete,
                                key = "inboxMessage_button_delete",
                                onClick = ShowDeleteDialogAction(fragment)
                            )
                        )
                    }

                    else -> emptyList()
                }
            }
            host.ToolbarHost(
                title = AppBarTitle.fromString(messageId),
                actions = defaultTopBarActions
            )
        }
    }
}
