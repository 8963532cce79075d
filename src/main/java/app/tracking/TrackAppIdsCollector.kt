/*
 * Gathers the app's identifiers and dispatches them to LandmarkTracker as a single appIds event.
 * The ids are the Adjust adid, the Firebase analytics instance and installation ids, the first
 * config flow value, and the advertising id. Each lookup is awaited in turn. A missing value, or
 * an empty config value, is sent as the string "null".
 */
package app.tracking

import android.content.Context
import app.push.config.ConfigSource
import app.tracking.landmark.LandmarkTracker
import com.adjust.sdk.Adjust
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.ktx.Firebase
import com.ralnenix.ogkit.tracking.api.GenericTrackingEvent
import de.fenmenia.nga.base.tracking.TrackAppIdsInitializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.koin.core.component.get
import org.koin.core.component.inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun TrackAppIdsCollector(
    initializer: TrackAppIdsInitializer,
    context: Context,
): Unit {
    // Adjust reports the ad id through a callback. suspendCoroutine turns that callback into a
    // suspending result, so this call stays suspended until the callback runs.
    val advertisingId = suspendCoroutine<String?> { continuation ->
        Adjust.getGoogleAdId(context) { id ->
            continuation.resume(id)
        }
    }
    // The fallback lookup runs on the IO dispatcher, and only when Adjust returns no id.
    val advertisingIdOrFallback = advertisingId ?: withContext(Dispatchers.IO) {
        context.getAdvertisingIdFallback()
    }

    val landmarkTracker = initializer.get<LandmarkTracker>()

    // The map is built only after every await has finished. packageId puts android- before the
    // package name.
    landmarkTracker.dispatch(GenericTrackingEvent(
        "appIds",
        mapOf(
            "adid" to (Adjust.getAdid() ?: "null"),
            "fbInstanceId" to (Firebase.analytics.appInstanceId.await() ?: "null"),
            "fbInstallationId" to (FirebaseInstallations.getInstance().id.await() ?: "null"),
            "asChannelId" to (initializer.inject<ConfigSource>().value.getConfigFlow().first().takeIf(String::isNotEmpty) ?: "null"),
            "advertisingId" to (advertisingIdOrFallback ?: "null"),
            "origin" to "app",
            "packageId" to "android-${context.packageName}"
        )
    ))
}
