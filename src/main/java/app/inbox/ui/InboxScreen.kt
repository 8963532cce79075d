/*
 * Fragment that draws the inbox overview with Compose. It records a tracking screen view for
 * "inbox" and shows a toolbar with a localized title and no actions. It collects the view model's
 * state and hands it to the overview screen. Each UI callback becomes an InboxEvent passed to
 * handleAction.
 */
package app.inbox.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.appbar.AppBarTitle
import app.appbar.ToolbarHost
import app.dialog.compose.ComposeFragment
import app.inbox.info.InboxScreen as InboxOverviewScreen
import app.tracking.TrackScreen
import catalog.CatalogHost
import androidx.compose.runtime.getValue
import com.ralnenix.ogkit.ui.compose.OGKitScaffold
import de.fenmenia.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class InboxScreen : ComposeFragment() {
    private val viewModel: InboxOverviewViewModel by viewModel()

    @Composable
    override fun Content(dialogManager: CatalogHost) = with(dialogManager) {
        TrackScreen("inbox")
        // State is collected inside the content lambda, so state changes only recompose the
        // content and not the toolbar, and the scaffold's padding is passed on.
        OGKitScaffold(
            topBar = {
                ToolbarHost(
                    title = AppBarTitle.fromString(getString(R.string.inbox_overview_title)),
                    actions = emptyList()
                )
            },
            content = { paddingValues ->
                val state by viewModel.state.collectAsState()

                InboxOverviewScreen(
                    state,
                    onMessageClicked = { viewModel.handleAction(InboxEvent.OnMessageClicked(it)) },
                    onEnableNotificationsClicked = { viewModel.handleAction(InboxEvent.OnDismissClicked) },
                    onDataPrivacyClicked = { viewModel.handleAction(InboxEvent.OnEvnoNoClicked) },
                    onSystemPermissionDialogDismissed = { viewModel.handleAction(InboxEvent.OnNotNowClicked) },
                    paddingValues
                )
            }
        )
    }
}
