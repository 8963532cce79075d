package com.ralnenix.ogkit.navigation

import activity.ActivityListener
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ralnenix.ogkit.tracking.api.GenericTrackingEvent
import com.ralnenix.ogkit.tracking.api.TrackingService
import environment.EnvironmentRepository
import environment.EnvironmentsProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import logging.AppLogger
import app.session.SessionRepository
import util.withoutQuery

@Suppress("LongParameterList")
public class NavigationViewModel(
    public val navigator: UrlNavigator,
    public val sessionRepository: SessionRepository,
    public val environmentRepository: EnvironmentRepository,
    public val environmentsProvider: EnvironmentsProvider,
    public val trackingDealer: TrackingService,
    public val activityListener: ActivityListener,
    public val deeplinkListener: NavigationListener,
    public val scope: CoroutineScope,
) : ViewModel() {

    public var lastOpenedUri: Uri? = null

    /**
     * Null events never reach observers, and collection only runs while the LiveData has active
     * observers.
     */
    public val liveData: LiveData<Uri> = navigator.navigationEvents
        .filterNotNull()
        .asLiveData(viewModelScope.coroutineContext)

    public fun openAppLink(uri: Uri, referrer: Uri?) {
        AppLogger.d("Open App-Link: $uri")

        // The tracked uri has its query removed, and a missing referrer is recorded as the string
        // "null".
        trackingDealer.trackEvent(
            GenericTrackingEvent(
                eventName = "open_app_link",
                mapOf(
                    "uri" to uri.withoutQuery().toString(),
                    "referrer" to "$referrer",
                    "reset" to false.toString()
                )
            )
        )

        val value = uri.toString()

        // Only navigate when the link has something after its scheme
        if (value.substringAfter("://").isNotBlank()) {
            with(deeplinkListener) {
                onNavigate(uri)
            }

            // Set only for links that pass the check above, and before navigateTo runs.
            lastOpenedUri = uri

            // Passes false here, while the environment-change path passes true.
            navigator.navigateTo(uri.toString(), referrer?.toString(), false)
        }
    }
}
