/*
 * Reads the whole stream as text and decodes it as a JSON navigation entry. Serialization failures
 * are logged and rethrown as the DataStore CorruptionException.
 */
package app.assortment2

import androidx.datastore.core.CorruptionException
import app.logging.AppLogger
import com.ralnenix.ogkit.assortment.api.NavigationEntry
import java.io.InputStream
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class JsonStoreReader(private val stream: InputStream) {
    // The stream is not closed here; its owner closes it.
    fun read(): NavigationEntry {
        return try {
            val json = stream.bufferedReader().readText()
            Json.decodeFromString(json)
        } catch (ex: SerializationException) {
            AppLogger.error("Error with local json", ex)
            throw CorruptionException("Error with local json", ex)
        }
    }
}
