/*
 * Builds a SearchUiState from the loading flag, the query and both lists, and chooses which kind
 * of content to show.
 */
package app.search

import androidx.compose.ui.text.AnnotatedString

internal fun uiStateCombiner(
    isLoading: Boolean,
    query: String,
    suggestions: List<String>,
    history: List<AnnotatedString>,
): SearchUiState {
    // Order matters. A blank query with suggestions gives Suggestions, and any non-blank query
    // gives History. For example, "ab" gives History(history) even when suggestions exist, while "
    // " with no suggestions falls through to Idle.
    val content = when {
        query.isBlank().and(suggestions.isNotEmpty()) -> SearchUiState.Content.Suggestions(suggestions)
        query.isBlank().not() -> SearchUiState.Content.History(history)
        else -> SearchUiState.Content.Idle
    }

    return SearchUiState(
        query = query,
        isLoading = isLoading,
        content = content,
    )
}
