package app.inbox.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import cache.CacheResult
import catalog.CatalogHost
import ui.resilience.ErrorHandling

/**
 * The message, or the inbox's error content with a reload when loading failed.
 */
@Composable
internal fun InboxMessageEitherContent(
    appBarState: CatalogHost,
    fragment: InboxMessageFragment,
    contentInsets: PaddingValues,
    either: CacheResult<InboxMessageUiState>,
) {
    appBarState.ErrorHandling(
        either,
        LoadMessageAction(fragment),
        InboxComposables.errorContent,
    ) { uiState ->
        InboxMessageContentLambda(contentInsets, fragment, uiState)
    }
}
