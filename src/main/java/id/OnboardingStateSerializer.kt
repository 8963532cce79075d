/*
 * Stores the onboarding state for DataStore as JSON text, reading and writing on the IO
 * dispatcher. A read decodes the whole stream, and a write encodes and flushes. Malformed JSON is
 * logged and rethrown as CorruptionException, which DataStore treats as corrupt data. DataStore
 * uses defaultValue when no file exists yet.
 */
package id

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.ralnenix.ogkit.onboarding.OnboardingState
import app.logging.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.io.InputStream
import java.io.OutputStream

public class OnboardingStateSerializer(
    override val defaultValue: OnboardingState
) : Serializer<OnboardingState> {

    override suspend fun readFrom(input: InputStream): OnboardingState {
        return withContext(Dispatchers.IO) {
            try {
                val byteArray = input.bufferedReader().readText()
                Json.decodeFromString<OnboardingState>(byteArray)
            } catch (cause: SerializationException) {
                AppLogger.error("Error with local json", cause)
                throw CorruptionException("Error with local json", cause)
            }
        }
    }

    override suspend fun writeTo(t: OnboardingState, output: OutputStream) {
        withContext(Dispatchers.IO) {
            val byteArray = Json.encodeToString(t)
            output.writer().buffered().also {
                it.write(byteArray)
                // Flushing pushes the buffered text out; the writer is left open because DataStore
                // owns the output stream.
                it.flush()
            }
        }
    }

}
