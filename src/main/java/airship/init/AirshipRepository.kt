/*
 * Holds the Airship settings store and the feature configuration flow, typed as a plain DataStore
 * and Flow, so extension functions in this package can read and update them.
 */
package airship.init

import de.fenmenia.nga.base.airship.AirshipFeatureConfig
import de.fenmenia.nga.base.airship.AirshipSettings
import app.config.AirshipConfigFlow
import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.Flow
import pushconfig.PushConfigSource

class AirshipRepository(
    settings: DataStore<AirshipSettings>,
    featureConfig: AirshipConfigFlow
) : PushConfigSource {
    /**
     * Exposed as DataStore and Flow instead of the constructor parameter types.
     */
    val settings: DataStore<AirshipSettings> = settings
    val featureConfig: Flow<AirshipFeatureConfig> = featureConfig
}
