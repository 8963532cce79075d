/*
 * Encodes a navigation entry to JSON and writes it to the given stream through a buffered writer,
 * mirroring JsonStoreReader's format.
 */
package app.assortment2

import com.ralnenix.ogkit.assortment.api.NavigationEntry
import java.io.OutputStream
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class JsonStoreWriter(private val value: NavigationEntry, private val outputStream: OutputStream) {
    // The stream is only flushed; its owner closes it.
    fun write() {
        val json = Json.encodeToString(value)
        val writer = outputStream.bufferedWriter()
        writer.write(json)
        // The buffered writer is never closed, so without this flush buffered characters would not
        // reach the stream.
        writer.flush()
    }
}
