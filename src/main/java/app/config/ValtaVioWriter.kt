package app.config

import de.fenmenia.nga.base.valtaVio.ValtaVio

import java.io.BufferedWriter
import java.io.OutputStream

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ValtaVioWriter(
    private val value: ValtaVio,
    private val output: OutputStream
) {

    // The writer is only flushed; closing the stream is left to the caller
    operator fun invoke(): BufferedWriter {
        // Encoding finishes before writing, so an encoding failure leaves output untouched; both
        // sides use Kotlin's UTF-8 default.
        val json = Json.encodeToString(value)
        return output.bufferedWriter().apply {
            write(json)
            flush()
        }
    }
}
