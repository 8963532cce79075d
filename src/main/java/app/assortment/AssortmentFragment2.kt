/*
 * Shows one assortment page in Compose. onViewCreated reads the navigation entry from the
 * fragment's arguments, turns it into list items with toItems, and writes those items and the
 * entry's title into the view model. Content then collects both values: the title goes to the
 * toolbar and the items go to the list body. Item clicks are forwarded to onEntryClicked.
 */
package app.assortment

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.fragment.navArgs
import app.assortment.AssortmentViewModel2.Companion.toItems
import app.appbar.AppBarTitle
import app.appbar.ToolbarHost
import app.dialog.compose.ComposeFragment
import catalog.CatalogHost
import com.ralnenix.ogkit.ui.compose.OGKitScaffold
import org.koin.androidx.viewmodel.ext.android.viewModel

class AssortmentFragment2 : ComposeFragment() {

    private val viewModel: AssortmentState by viewModel()
    private val navArgs: AssortmentPageFragmentArgs by navArgs()

    /**
     * This runs again each time the view is created, so a recreated view re-seeds the view model
     * from the same argument entry.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val navigationEntry = navArgs.navigationEntry
        val items = navigationEntry.toItems()
        viewModel.entries.value = items
        viewModel.selectedEntry.value = navigationEntry.title
    }

    @Composable
    override fun Content(dialogManager: CatalogHost) = with(dialogManager) {
        // The empty-list initial value means the list renders empty until entries emits.
        val items by viewModel.entries.collectAsState(emptyList())

        OGKitScaffold(
            topBar = {
                val selectedEntry by viewModel.selectedEntry.collectAsState()
                ToolbarHost(AppBarTitle.fromString(selectedEntry))
            },
            content = { paddingValues ->
                AssortmentList(
                    items = items,
                    onItemSelected = { viewModel.onEntryClicked(it) },
                    contentInsets = paddingValues,
                )
            },
        )
    }
}
