/*
 * Reads the whole stream as UTF-8 text and decodes it as JSON into the saved state.
 */
package app.push.config

import androidx.datastore.core.CorruptionException
import app.logging.AppLogger
import com.ralnenix.ogkit.push.data.SavedEvnoNoState
import java.io.InputStream
import java.io.InputStreamReader
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class JsonStateReader(private val stream: InputStream) {
    fun readState(): SavedEvnoNoState {
        // A SerializationException is logged and rethrown as CorruptionException, which lets
        // DataStore's corruption handler take over. Other exceptions, such as an IOException while
        // reading, pass through unchanged.
        try {
            return Json.decodeFromString<SavedEvnoNoState>(
                InputStreamReader(stream, Charsets.UTF_8).buffered().readText())
        } catch (exc: SerializationException) {
            AppLogger.logError("Error with local json", exc)
            throw CorruptionException("Error with local json", exc)
        }
    }
}
