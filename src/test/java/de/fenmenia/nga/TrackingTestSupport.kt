/*
 * Test helpers that record what a tracker receives and keep the environment in memory.
 * RecordingTracker appends each dispatched event and each set user property to its lists, in
 * arrival order. environment() builds an Environment whose display name is the locale's country.
 * InMemoryEnvironments keeps one value in a MutableStateFlow that the setter, the getter and the
 * flow all share.
 */
package de.fenmenia.nga

import com.ralnenix.ogkit.tracking.api.BaseTracker
import com.ralnenix.ogkit.tracking.api.TrackingEvent
import com.ralnenix.ogkit.tracking.api.UserProperty
import environment.Environment
import environment.EnvironmentRepository
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow

/** A tracker that keeps what reaches it (TrackingService keeps one tracker per class, hence two classes). */
open class RecordingTracker(enabled: Boolean) : BaseTracker(enabled) {
    val events = mutableListOf<TrackingEvent>()
    val properties = mutableListOf<UserProperty>()
    override fun dispatch(trackingEvent: TrackingEvent) { events += trackingEvent }
    override fun onUserPropertySet(userProperty: UserProperty) { properties += userProperty }
}
class EnabledRecorder : RecordingTracker(true)
class DisabledRecorder : RecordingTracker(false)

fun environment(baseUrl: String = "https://www.shop.example/", locale: Locale = Locale.GERMANY) =
    Environment(baseUrl = baseUrl, locale = locale, displayName = locale.displayCountry, _allowedDomains = emptyList())

/** The environment repository's contract held in memory. */
class InMemoryEnvironments(initial: Environment = environment()) : EnvironmentRepository {
    /**
     * A state flow holds one value and drops a set that equals the current one, so collectors of
     * getEnvironmentFlow are never sent the same environment twice in a row.
     */
    private val flow = MutableStateFlow(initial)
    override fun setEnvironment(environment: Environment) { flow.value = environment }
    override fun getEnvironment(): Environment = flow.value
    override fun getEnvironmentFlow(): MutableStateFlow<Environment> = flow
}
