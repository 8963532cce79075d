/*
 * Decodes a ValtaVio from the whole input stream read as JSON text.
 */
package app.config

import androidx.datastore.core.CorruptionException

import de.fenmenia.nga.base.valtaVio.ValtaVio

import java.io.InputStream

import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

import app.logging.AppLogger

class ValtaVioReader(private val input: InputStream) {

    /**
     * A SerializationException is logged and rethrown as CorruptionException so DataStore sees a
     * corrupt file; other exceptions, such as I/O errors, propagate unchanged.
     */
    operator fun invoke(): ValtaVio = try {
        Json.decodeFromString<ValtaVio>(input.bufferedReader().readText())
    } catch (exception: SerializationException) {
        AppLogger.error("Error with local json", exception)
        throw CorruptionException("Error with local json", exception)
    }
}
