/*
 * Keeps OnboardingState as JSON text for androidx DataStore. writeTo encodes the full object and
 * writes it out. readFrom reads all input and decodes it, turning malformed JSON into
 * CorruptionException. defaultValue returns the state passed at construction.
 */
package app.config

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import app.logging.AppLogger
import com.ralnenix.ogkit.onboarding.OnboardingState
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class OnboardingStateDataStore(
    private val state: OnboardingState,
) : Serializer<OnboardingState> {

    override val defaultValue: OnboardingState
        get() = state

    override suspend fun writeTo(t: OnboardingState, output: OutputStream) {
        withContext(Dispatchers.IO) {
            val jsonString = Json.encodeToString(t)
            output.bufferedWriter().apply {
                write(jsonString)
                // The writer is never closed, so this flush is what pushes the buffered text into
                // output.
                flush()
            }
        }
    }

    override suspend fun readFrom(input: InputStream): OnboardingState {
        return withContext(Dispatchers.IO) {
            try {
                val jsonString = input.bufferedReader().readText()
                Json.decodeFromString(jsonString)
            } catch (e: SerializationException) {
                AppLogger.error("Error with local json", e)
                throw CorruptionException("Error with local json", e)
            }
        }
    }
}
