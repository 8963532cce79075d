/*
 * Encodes the search list as JSON and writes it UTF-8 encoded to the stream, then returns the
 * writer.
 */
package app.search2

import de.fenmenia.nga.search.SearchEntry
import java.io.BufferedWriter
import java.io.OutputStream
import java.io.OutputStreamWriter
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class SearchEntryWriter(
    private val value: List<SearchEntry>,
    private val outputStream: OutputStream,
) {
    fun write(): BufferedWriter {
        val data = Json.encodeToString(value)
        return BufferedWriter(OutputStreamWriter(outputStream, Charsets.UTF_8), DEFAULT_BUFFER_SIZE).apply {
            write(data)
            // Without this flush the text could stay in the buffer, because the writer is never
            // closed here.
            flush()
        }
    }
}
