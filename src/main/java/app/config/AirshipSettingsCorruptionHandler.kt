/*
 * Answers any CorruptionException with the AirshipSettings passed in at construction; the
 * exception itself is ignored.
 */
package app.config

import androidx.datastore.core.CorruptionException
import de.fenmenia.nga.base.airship.AirshipSettings

class AirshipSettingsCorruptionHandler(
    private val defaultSettings: AirshipSettings,
) : Function1<CorruptionException, AirshipSettings> {
    override fun invoke(it: CorruptionException): AirshipSettings {
        return defaultSettings
    }
}
