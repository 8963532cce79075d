package app.inbox.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.appbar.AppBarTitle
import app.appbar.ToolbarHost
import app.dialog.compose.ComposeFragment
import app.inbox.compose.InboxOverviewScreen
import app.tracking.TrackScreen
import catalog.CatalogHost
import com.ralnenix.ogkit.ui.compose.OGKitScaffold
import de.fenmenia.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class InboxScreen : ComposeFragment() {
    /**
     * Provided by Koin and scoped to this fragment, so it outlives configuration changes.
     */
    private val viewModel: InboxOverviewViewModel by viewModel()

    @Composable
    override fun CatalogHost.renderContent() {
        // Records a screen view named "inbox" when this content is composed.
        TrackScreen("inbox")
        // State is read with collectAsState, so each new stateData value recomposes the overview.
        // Every callback is wrapped as an InboxEvent and sent through handleAction, the single
        // entry point for user actions.
        OGKitScaffold(
            catalogHost = this,
            topBar = {
                ToolbarHost(
                    appBarTitle = AppBarTitle.fromString(getString(R.string.inbox_overview_title)),
                    actions = emptyList()
                )
            },
            content = { paddingValues ->
                val state = viewModel.stateData.collectAsState().value

                InboxOverviewScreen(
                    state,
                    onItemClick = { viewModel.handleAction(InboxEvent.OnMessageClicked(it)) },
                    onDismissClicked = { viewModel.handleAction(InboxEvent.OnDismissClicked) },
                    onEvnoNoClicked = { viewModel.handleAction(InboxEvent.OnEvnoNoClicked) },
                    onNotNowClicked = { viewModel.handleAction(InboxEvent.OnNotNowClicked) },
                    paddingValues
                )
            }
        )
    }
}
