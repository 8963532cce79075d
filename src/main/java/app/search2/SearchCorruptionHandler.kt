package app.search2

import androidx.datastore.core.CorruptionException
import de.fenmenia.nga.search.SearchEntry

// Replaces an unreadable search history with an empty one.
internal class SearchCorruptionHandler : (CorruptionException) -> List<SearchEntry> {
    /**
     * Discards the stored entries so the store carries on with an empty history.
     */
    override fun invoke(exception: CorruptionException): List<SearchEntry> {
        return emptyList()
    }

}
