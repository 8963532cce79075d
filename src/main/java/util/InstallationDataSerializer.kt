package util

import androidx.datastore.core.Serializer
import app.config.ValtaVioReader
import app.config.ValtaVioWriter
import de.fenmenia.nga.base.valtaVio.ValtaVio
import java.io.InputStream
import java.io.OutputStream

/**
 * The "installation_data" DataStore's format: the installation data as JSON; null until an
 * installation id has been made.
 */
class InstallationDataSerializer : Serializer<ValtaVio?> {
    override val defaultValue: ValtaVio? = null

    override suspend fun readFrom(input: InputStream): ValtaVio? = ValtaVioReader(input)()

    override suspend fun writeTo(t: ValtaVio?, output: OutputStream) {
        if (t != null) ValtaVioWriter(t, output)()
    }
}
