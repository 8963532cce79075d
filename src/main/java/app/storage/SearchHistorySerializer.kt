package app.storage

import androidx.datastore.core.Serializer
import app.search2.SearchEntryReader
import app.search2.SearchEntryWriter
import de.fenmenia.nga.search.SearchEntry
import java.io.InputStream
import java.io.OutputStream

/**
 * The "search_history" store's format: the entries as a JSON list; a new store starts empty.
 */
internal class SearchHistorySerializer : Serializer<List<SearchEntry>> {
    override val defaultValue: List<SearchEntry> = emptyList()

    override suspend fun readFrom(input: InputStream): List<SearchEntry> = SearchEntryReader(input).read()

    override suspend fun writeTo(t: List<SearchEntry>, output: OutputStream) {
        SearchEntryWriter(t, output).write()
    }
}
