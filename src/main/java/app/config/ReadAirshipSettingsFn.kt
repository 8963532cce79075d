/*
 * Reads AirshipSettings from the given stream as JSON, logging serialization errors and rethrowing
 * them as CorruptionException.
 */
package app.config

import androidx.datastore.core.CorruptionException
import app.logging.AppLogger
import de.fenmenia.nga.base.airship.AirshipSettings
import java.io.InputStream
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class ReadAirshipSettingsFn(
    val stream: InputStream,
) {
    suspend operator fun invoke(): AirshipSettings {
        // Runs on the caller's dispatcher and reads the stream to its end, so a second call sees
        // empty text and fails as corrupt.
        return try {
            val jsonString = stream.bufferedReader().readText()
            Json.decodeFromString(jsonString)
        } catch (e: SerializationException) {
            AppLogger.error("Error with local json", e)
            throw CorruptionException("Error with local json", e)
        }
    }
}
