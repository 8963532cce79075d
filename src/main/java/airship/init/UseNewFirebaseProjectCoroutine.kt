/*
 * The feature config's value wins when it is set; otherwise the stored setting decides.
 */
package airship.init

import de.fenmenia.nga.base.airship.AirshipFeatureConfig
import de.fenmenia.nga.base.airship.AirshipSettings

fun AirshipSettings.useNewFirebaseProject(
    featureConfig: AirshipFeatureConfig
): Boolean = featureConfig.useNewFirebaseProject ?: useNewFirebaseProject
