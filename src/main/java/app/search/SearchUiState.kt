package app.search

import androidx.compose.ui.text.AnnotatedString

/**
 * What the search screen shows: the typed term, whether it is on its way to the results page,
 * and the content below the search bar.
 */
data class SearchUiState(
    val query: String = "",
    val isLoading: Boolean = false,
    val content: Content = Content.Idle,
) {
    sealed interface Content {
        /** Nothing typed and no history: the empty state. */
        object Idle : Content

        /** Nothing typed: the search history as chips. */
        data class Suggestions(val items: List<String>) : Content

        /** A term typed: the suggestions for it, the term in bold. */
        data class History(val items: List<AnnotatedString>) : Content
    }
}
