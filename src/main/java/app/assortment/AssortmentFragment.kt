/*
 * Hosts the assortment screen in a Compose fragment. It collects the view model's state with
 * lifecycle awareness, records a screen view, and passes the state, the preselected title from the
 * navigation arguments, and callbacks that forward user actions to the view model.
 */
package app.assortment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.navArgs
import catalog.CatalogHost
import app.dialog.compose.ComposeFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.tracking.TrackScreen

class AssortmentFragment : ComposeFragment() {
    val navArgs by navArgs<AssortmentFragmentArgs>()

    private val viewModel by viewModel<AssortmentViewModel>()

    @Composable
    override fun Content(dialogManager: CatalogHost) = with(dialogManager) {
        val state by viewModel
            .assortmentState
            .collectAsStateWithLifecycle()

        TrackScreen("assortment")

        // A root selection updates the view model first. A tracking event is sent only when the
        // entry has an id, so id-less entries are selected but not tracked.
        AssortmentScreen(
            state = state,
            preselectedEntryTitle = navArgs.preselectedEntryTitle,
            onRootEntrySelected = { entry ->
                viewModel.onRootEntrySelected(entry)
                entry.id?.let { entryId ->
                    viewModel.trackEvent(
                        "assortment_root_entry",
                        mapOf("id" to entryId)
                    )
                }
            },
            onEntryClicked = { viewModel.onEntryClicked(it) },
            onRefreshClicked = { viewModel.onRefreshClicked() },
        )
    }
}
