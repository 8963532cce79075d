package app.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString

/**
 * Renders the entry at a given index of a lazy list; both callbacks receive the entry's text.
 */
class HistoryItemRenderer(
    private val items: List<AnnotatedString>,
    private val onItemSelected: (String) -> Unit,
    private val onArrowSelected: (String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this throws. Callbacks get item.text, which drops
        // any annotations.
        val item = items[index]
        SearchBar(
            item,
            { onItemSelected(item.text) },
            { onArrowSelected(item.text) },
        )
    }
}
