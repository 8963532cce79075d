package airship.init

import com.google.firebase.FirebaseApp
import de.fenmenia.nga.base.airship.AirshipInitializer
import firebase.AppConfigHolder
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

class AirshipSettingsSyncCoroutine(
    private val settings: AirshipRepository,
    private val initializer: AirshipInitializer
) {
    suspend fun run() {
        val combined = combine(
            settings.settings.data,
            settings.featureConfig
        ) { airshipSettings, featureConfig -> airshipSettings.useNewFirebaseProject(featureConfig) }

        // combine emits only after both sources have produced a value, and first() takes that
        // single value, so later settings changes are not applied here.
        val isAirshipEnabled = combined.first()
        // Enabled selects the default Firebase app; otherwise the initializer's alternate app is
        // used.
        if (isAirshipEnabled) {
            AppConfigHolder.firebaseApp = FirebaseApp.getInstance()
        } else {
            AppConfigHolder.firebaseApp = initializer.airshipConfig
        }
    }
}
