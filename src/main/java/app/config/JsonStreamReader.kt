/*
 * Reads the whole stream as text and decodes it as one JSON string. Decode failures are logged and
 * rethrown as CorruptionException.
 */
package app.config

import androidx.datastore.core.CorruptionException
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import app.logging.AppLogger

/**
 * Suspends to read and deserialize a JSON InputStream into a String.
 * Throws CorruptionException on serialization errors.
 */
class JsonStreamReader(
    private val stream: InputStream
) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String =
        try {
            // The content must be a quoted JSON string literal: "abc" with quotes yields abc,
            // while bare abc throws SerializationException.
            Json.decodeFromString<String>(stream.readText())
        } catch (exception: SerializationException) {
            AppLogger.error("Error with local json", exception)
            // DataStore treats CorruptionException as a corrupt file. I/O errors from reading are
            // not caught and propagate unchanged.
            throw CorruptionException("Error with local json", exception)
        }

    private fun InputStream.readText(): String =
        bufferedReader().readText()
}
