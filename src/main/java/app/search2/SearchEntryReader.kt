/*
 * Reads the whole stream as UTF-8 text and decodes it as a JSON list of search entries; decoding
 * failures are logged, then rethrown as a DataStore corruption error.
 */
package app.search2

import androidx.datastore.core.CorruptionException
import app.logging.AppLogger
import de.fenmenia.nga.search.SearchEntry
import java.io.InputStream
import java.io.InputStreamReader
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal class SearchEntryReader(
    private val stream: InputStream,
) {
    fun read(): List<SearchEntry> {
        try {
            return InputStreamReader(stream, Charsets.UTF_8)
                .buffered()
                .readText()
                .let { data ->
                    Json.decodeFromString<List<SearchEntry>>(data)
                }
        } catch (serialization: SerializationException) {
            AppLogger.error("Error with local json", serialization)
            // Wrapping it this way lets a DataStore corruption handler, such as one returning an
            // empty list, replace the unreadable file.
            throw CorruptionException("Error with local json", serialization)
        }
    }
}
