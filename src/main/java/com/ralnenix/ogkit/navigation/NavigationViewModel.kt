/*
 * Turns app links into navigation and handles links of another environment. openAppLink tracks
 * each link and, when something follows its scheme, notifies the listener, records it and has the
 * navigator load it; liveData passes the navigator's non-null events to the UI. resolveUrl must
 * run before switchToEnvironment, which uses the data resolveUrl stored, matched by id.
 */
package com.ralnenix.ogkit.navigation

import app.dump.ActivityListener
import app.dump.OneTimeValue
import android.app.Activity
import android.content.Intent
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
import kotlinx.coroutines.launch
import app.logging.AppLogger
import app.session.SessionRepository
import app.util2.withoutQuery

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

    /**
     * Set only by openAppLink for links it navigates to; null until then.
     */
    public var lastOpenedUri: Uri? = null

    /**
     * Null events are dropped before they reach observers.
     */
    public val liveData: LiveData<OneTimeValue<Navigation>> = navigator.navigationEvents
        .filterNotNull()
        .asLiveData(viewModelScope.coroutineContext)

    public fun openAppLink(uri: Uri, referrer: Uri?) {
        AppLogger.d("Open App-Link: $uri")

        // Runs before the blank check, so skipped links are tracked too; a null referrer is sent
        // as the text null.
        trackingDealer.trackEvent(
            GenericTrackingEvent(
                name = "open_app_link",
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

            lastOpenedUri = uri

            // False keeps the back stack; the environment switch passes true.
            navigator.navigateTo(uri.toString(), referrer?.toString(), false)
        }
    }

    /** The environment change that the dialog asks about; the positive button carries it out. */
    private var environmentChange: EnvironmentChangeData? = null

    /**
     * The dialog's data for a link of another environment: null when no environment has the
     * target id.
     */
    public fun resolveUrl(targetEnvironmentId: String, uri: Uri, refererUri: Uri?): EnvironmentChangeData? {
        val target = environmentsProvider.getEnvironments().firstOrNull { it.sanitizedBaseUrl == targetEnvironmentId }
            ?: return null
        // Also remembers the data, replacing any earlier pending change.
        return EnvironmentChangeData(
            targetEnvironmentId = targetEnvironmentId,
            targetEnvironmentDisplayName = target.displayName,
            currentEnvironmentDisplayName = environmentRepository.getEnvironment().displayName,
            targetUri = uri,
            refererUri = refererUri,
        ).also { environmentChange = it }
    }

    /**
     * Switches to the target environment and starts the activity anew; once the environment is
     * active, the link is loaded with a reset back stack.
     */
    public fun switchToEnvironment(targetEnvironmentId: String, activity: Activity) {
        val environment = environmentsProvider.findEnvironmentByBaseUrl(targetEnvironmentId)
        // The link loads only if the remembered change has this id; the collector, launched in the
        // injected scope, stops itself after navigating.
        environmentChange?.takeIf { it.targetEnvironmentId == targetEnvironmentId }?.let { data ->
            scope.launch { changeEnvironmentAndLoadUri(this@NavigationViewModel, environment, data) }
        }
        environmentRepository.setEnvironment(environment)
        // NEW_TASK with CLEAR_TASK clears the current task and starts the same activity class
        // afresh.
        activity.startActivity(
            Intent(activity, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }
}
