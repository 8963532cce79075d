/*
 * Encodes value as a JSON string and writes it to the stream through a new BufferedWriter, which
 * it then returns.
 */
package app.config

import java.io.BufferedWriter
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * Serializes [value] as JSON to the provided OutputStream.
 */
class JsonStreamWriter(
    private val value: Any?,
    private val stream: OutputStream
) : suspend (CoroutineScope) -> BufferedWriter {

    /**
     * The String serializer is cast to take Any?, so value must be a String at runtime; abc is
     * written as "abc" with quotes.
     */
    override suspend fun invoke(scope: CoroutineScope) = Json.encodeToString(
        Json.serializersModule.serializer<String>() as KSerializer<Any?>,
        value
    ).let {
        // The writer is flushed but not closed, so closing is left to the caller.
        stream.bufferedWriter().apply {
            write(it)
            flush()
        }
    }
}
