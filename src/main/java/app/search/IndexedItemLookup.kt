package app.search

import androidx.compose.ui.text.AnnotatedString

/**
 * Content type for the entry at a given index of a lazy list; every entry has the same, null,
 * content type.
 */
class IndexedItemLookup(private val items: List<AnnotatedString>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside the list throws here, before null is returned.
        items[index]
        return null
    }
}
