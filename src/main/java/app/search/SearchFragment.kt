/*
 * Shows the search dialog in Compose by collecting the view model's UI state and routing the
 * screen's callbacks into it. Typing updates the term, submitting navigates with the typed text,
 * closing sets the navigating flag, and clearing empties the history. Once the state reports
 * loading, the dialog dismisses itself.
 */
package app.search

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.dialog.compose.ComposeDialogFragment
import catalog.CatalogHost
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class SearchFragment : ComposeDialogFragment() {
  private val searchViewModel: SearchViewModel by viewModel()

  @Composable
  override fun CatalogHost.renderContent(
    isFloating: Boolean,
    paddingValues: PaddingValues
  ) {
    val uiState by searchViewModel.uiState.collectAsState()

    SearchScreen(
      uiState = uiState,
      onSearchTextChanged = { searchViewModel.onSearchTermChanged(it) },
      onSearchTriggered = { typedTerm ->
        searchViewModel.onSelectedSuggestion(selectedSuggestion = typedTerm)
      },
      onCloseSearchClicked = { searchViewModel.onSearchTriggered() },
      onClearHistoryClicked = { searchViewModel.clearRecentSearches() }
    )

    // Close the dialog after we were redirected to the search results page
    if (uiState.isLoading) {
      // Keying LaunchedEffect on Unit runs the dismiss once each time this loading branch enters
      // composition, not on every recomposition.
      LaunchedEffect(Unit) { dialog?.dismiss() }
    }
  }

  private companion object {
    private const val INITIAL_INDEX = 0
  }
}
