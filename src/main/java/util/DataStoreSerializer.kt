package util

import androidx.datastore.core.Serializer
import app.assortment2.JsonStoreReader
import app.assortment2.JsonStoreWriter
import com.ralnenix.ogkit.assortment.api.NavigationEntry
import java.io.InputStream
import java.io.OutputStream

/**
 * The "assortment_data_store" DataStore's format: the last selected root entry as JSON; null until
 * one has been chosen.
 */
class DataStoreSerializer : Serializer<NavigationEntry?> {
    override val defaultValue: NavigationEntry? = null

    override suspend fun readFrom(input: InputStream): NavigationEntry? = JsonStoreReader(input).read()

    override suspend fun writeTo(t: NavigationEntry?, output: OutputStream) {
        if (t != null) JsonStoreWriter(t, output).write()
    }
}
