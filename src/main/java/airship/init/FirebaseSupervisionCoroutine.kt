/*
 * Follows the Airship settings together with the feature config and switches the app's Firebase
 * setup on each emitted flag. When the flag is true, the default FirebaseApp is stored and
 * configured in AppConfigHolder and the device unsubscribes from the airship_migration topic. When
 * it is false, the initializer's airshipConfig app is used instead and the device subscribes.
 * AirshipSettingsSyncCoroutine reads only the first value, but this code keeps collecting every
 * one.
 */
package airship.init

import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import de.fenmenia.nga.base.airship.AirshipInitializer
import firebase.AppConfigFactory
import firebase.AppConfigHolder
import app.logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.tasks.await
import org.koin.core.component.get

class FirebaseSupervisionCoroutine(
    private val initializer: AirshipInitializer
) {
    suspend fun run() {
        val settings = initializer.get<AirshipRepository>()

        val combined = combine(
            settings.settings.data,
            settings.featureConfig
        ) { airshipSettings, featureConfig -> airshipSettings.useNewFirebaseProject(featureConfig) }

        // combine emits again when either source changes, so the same flag can arrive repeatedly,
        // and each arrival repeats the configure and topic call.
        combined.collect(FirebaseMigrationCollector(initializer))
    }

    private class FirebaseMigrationCollector(
        private val initializer: AirshipInitializer
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // Any exception, including one from the awaited topic task, is logged and swallowed,
            // so collection goes on with the next value.
            try {
                if (value) {
                    val app = FirebaseApp.getInstance()
                    AppConfigHolder.firebaseApp = app
                    AppConfigHolder.configure(initializer.appContext, AppConfigFactory.fromFirebaseApp(app))

                    val instance = FirebaseMessaging.getInstance()
                    val task = instance.unsubscribeFromTopic("airship_migration")
                    task.await()
                } else {
                    val app = initializer.airshipConfig
                    AppConfigHolder.firebaseApp = app
                    AppConfigHolder.configure(initializer.appContext, AppConfigFactory.fromFirebaseApp(app))

                    val instance = FirebaseMessaging.getInstance()
                    val task = instance.subscribeToTopic("airship_migration")
                    task.await()
                }
            } catch (e: Exception) {
                AppLogger.e(e)
            }
        }
    }
}
