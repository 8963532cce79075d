package app.config

import de.fenmenia.nga.base.airship.AirshipSettings
import java.io.OutputStream
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** Writes the settings as JSON, the form ReadAirshipSettingsFn reads back; the stream stays open. */
class UpdateAirshipSettingsFn(
    private val value: AirshipSettings,
    private val output: OutputStream,
) {
    operator fun invoke() {
        output.write(Json.encodeToString(value).toByteArray())
    }
}
