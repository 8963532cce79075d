/*
 * Serializes AirshipSettings for DataStore, handing each read and write to ReadAirshipSettingsFn
 * or UpdateAirshipSettingsFn.
 */
package app.config

import androidx.datastore.core.Serializer

import de.fenmenia.nga.base.airship.AirshipSettings

import java.io.InputStream
import java.io.OutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AirshipSettingsSource(private val settings: AirshipSettings) : Serializer<AirshipSettings> {

    /**
     * The settings given to the constructor are used when DataStore has no stored data.
     */
    override val defaultValue: AirshipSettings
        get() = settings

    override suspend fun writeTo(
        value: AirshipSettings,
        output: OutputStream
    ) {
        // Stream work is moved to Dispatchers.IO so the calling dispatcher is not blocked.
        withContext(Dispatchers.IO) { UpdateAirshipSettingsFn(value, output).invoke() }
    }

    override suspend fun readFrom(stream: InputStream): AirshipSettings =
        withContext(Dispatchers.IO) { ReadAirshipSettingsFn(stream).invoke() }
}
