package airship.init

import de.fenmenia.nga.base.airship.AirshipFeatureConfig
import de.fenmenia.nga.base.airship.AirshipSettings
import app.config.AirshipConfigFlow
import hl.g_2
import o3.h_2
import o3.p_2

class AirshipRepository(
    settings: p_2<AirshipSettings>,
    featureConfig: AirshipConfigFlow
) {
    /**
     * Exposed as the types h_2 and g_2 instead of the constructor parameter types.
     */
    val settings: h_2<AirshipSettings> = settings
    val featureConfig: g_2<AirshipFeatureConfig> = featureConfig
}
