package app.storage

import androidx.datastore.core.Serializer
import app.config.JsonStreamReader
import app.config.JsonStreamWriter
import kotlinx.coroutines.coroutineScope
import java.io.InputStream
import java.io.OutputStream

/**
 * The "environment" DataStore's format: the chosen environment's id as one JSON string. Null until
 * an environment has been stored.
 */
class EnvironmentSerializer : Serializer<String?> {
    override val defaultValue: String? = null

    override suspend fun readFrom(input: InputStream): String? = coroutineScope { JsonStreamReader(input)(this) }

    override suspend fun writeTo(t: String?, output: OutputStream) {
        coroutineScope { JsonStreamWriter(t, output)(this) }
    }
}
