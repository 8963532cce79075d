/*
 * Lays out the search screen: a scaffold whose top bar edits the query and whose body switches on
 * the content kind in the UI state. Each user action goes to one of the callbacks passed in, and
 * the screen keeps no state apart from two remembered action objects. The top bar's cancel action
 * triggers a search with null. Its clear action sets the text to an empty string.
 */
package app.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imeNestedScroll
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.material.MaterialTheme

/**
 * The opt-in is needed because imeNestedScroll is an experimental layout API.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SearchScreen(
    uiState: SearchUiState,
    onSearchTextChanged: (query: String) -> Unit,
    onSearchTriggered: (query: String?) -> Unit,
    onCloseSearchClicked: () -> Unit,
    onClearHistoryClicked: () -> Unit,
) {
    // imePadding keeps the scaffold clear of the on-screen keyboard. The top bar's action objects
    // are remembered per callback, so each is rebuilt only when its callback changes.
    Scaffold(
        modifier = Modifier.imeNestedScroll().imePadding().fillMaxSize(),
        topBar = {
            SearchTopBar(
                query = uiState.query,
                onSearchTextChanged = onSearchTextChanged,
                cancelSearchAction = remember(onSearchTriggered) { ClearSearchLambda(onSearchTriggered) },
                clearSearchTextAction = remember(onSearchTextChanged) { ResetSearchLambda(onSearchTextChanged) },
                onCloseSearchClicked = onCloseSearchClicked,
            )
        },
        backgroundColor = MaterialTheme.colors.surface,
        contentColor = MaterialTheme.colors.primary,
    ) { paddings ->
        Box(Modifier.padding(paddings)) {
            // Idle shows the empty placeholder. Suggestions items go to SearchHistoryContent,
            // where a chip tap triggers a search, the delete button clears history and an item can
            // be copied into the search text. History items go to showSuggestions.
            when (val content = uiState.content) {
                SearchUiState.Content.Idle -> EmptyState()
                is SearchUiState.Content.Suggestions -> SearchHistoryContent(
                    searchHistory = content.items,
                    onDeleteButtonClicked = onClearHistoryClicked,
                    onChipClicked = onSearchTriggered,
                    onUseHistoryItemAsSearchText = onSearchTextChanged,
                )

                is SearchUiState.Content.History -> showSuggestions(
                    content.items,
                    onSearchTriggered,
                    onSearchTextChanged,
                )
            }
        }
    }
}
