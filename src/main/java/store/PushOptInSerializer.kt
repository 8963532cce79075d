package store

import androidx.datastore.core.Serializer
import app.push.config.JsonStateReader
import app.push.config.OptInStateWriter
import com.ralnenix.ogkit.push.data.SavedEvnoNoState
import java.io.InputStream
import java.io.OutputStream

/**
 * Stores the push opt-in state as JSON; an empty store reads as [defaultValue].
 */
class PushOptInSerializer(override val defaultValue: SavedEvnoNoState) : Serializer<SavedEvnoNoState> {
    override suspend fun readFrom(input: InputStream): SavedEvnoNoState = JsonStateReader(input).readState()

    override suspend fun writeTo(t: SavedEvnoNoState, output: OutputStream) {
        OptInStateWriter(t, output).write()
    }
}
