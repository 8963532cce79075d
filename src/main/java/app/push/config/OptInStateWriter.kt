/*
 * Serializes a saved opt-in state to JSON with the default Json instance and writes it as UTF-8
 * text to the supplied output stream.
 */
package app.push.config

import com.ralnenix.ogkit.push.data.SavedEvnoNoState
import java.io.BufferedWriter
import java.io.OutputStream
import java.io.OutputStreamWriter
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

class OptInStateWriter(
    private val payload: SavedEvnoNoState,
    private val outputStream: OutputStream,
) {
    fun write(): BufferedWriter {
        val data = Json.serializersModule.serializer<SavedEvnoNoState>()
            .let { Json.encodeToString(it, payload) }

        // The writer is flushed but not closed, and is returned. The caller must close it, which
        // also closes outputStream. Calling write() again appends a second full JSON copy.
        return BufferedWriter(OutputStreamWriter(outputStream, Charsets.UTF_8), 8192).apply {
            write(data)
            flush()
        }
    }
}
