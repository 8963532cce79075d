/*
 * Contains two tests of the tracking service's fan-out. The first starts a bare Koin with the
 * tracking contributor's default items and two recorders bound as BaseTracker. It sends four kinds
 * of event and one user property through TrackingService, checks that only the enabled recorder
 * got them, and checks that enabling the other recorder later replays the property. The second
 * loads the launch graph with an airshipTracking feature whose block list holds app_open. It waits
 * until AirshipTracker has taken in that list, then checks that only the unblocked event reaches
 * the SDK's analytics.
 */
package de.fenmenia.nga

import android.net.Uri
import com.ralnenix.ogkit.tracking.api.BaseTracker
import com.ralnenix.ogkit.tracking.api.ClickEvent
import com.ralnenix.ogkit.tracking.api.GenericTrackingEvent
import com.ralnenix.ogkit.tracking.api.TrackingKoinModuleContributor
import com.ralnenix.ogkit.tracking.api.TrackingService
import com.ralnenix.ogkit.tracking.api.UriTrackingEvent
import com.ralnenix.ogkit.tracking.api.UserProperty
import com.ralnenix.ogkit.tracking.api.ViewEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.bind
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import app.tracking.AirshipTracker
import kotlinx.coroutines.flow.StateFlow
import com.urbanairship.UAirship
import de.fenmenia.nga.base.tracking.AirshipTrackingFeatureConfig

/** J36: every tracked event and user property reaches each enabled tracker, a disabled one gets nothing. */
@RunWith(RobolectricTestRunner::class)
class TrackingFanOutTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun eventsReachEnabledTrackersOnly() {
        val on = EnabledRecorder()
        val off = DisabledRecorder()
        // Koin is started directly rather than through the app, so only these modules exist;
        // tearDown stops it for the next test.
        startKoin {
            modules(TrackingKoinModuleContributor().defaultItems + module {
                single { on } bind BaseTracker::class
                single { off } bind BaseTracker::class
            })
        }
        val service = GlobalContext.get().get<TrackingService>()
        val events = listOf(
            ClickEvent("navigation_shop"),
            ViewEvent("homepage"),
            GenericTrackingEvent("app_open"),
            UriTrackingEvent.Browser(Uri.parse("https://shop.example/p?q=1")),
        )
        events.forEach(service::trackEvent)
        service.trackUserProperty(UserProperty("tenant", "de-DE"))

        // The enabled recorder must hold the same events in the same order in which they were
        // sent.
        assertEquals(events, on.events)
        assertEquals(listOf(UserProperty("tenant", "de-DE")), on.properties)
        assertTrue(off.events.isEmpty() && off.properties.isEmpty())
        // Turning a tracker on replays the user properties it missed.
        off.isEnabled = true
        assertEquals(listOf(UserProperty("tenant", "de-DE")), off.properties)
    }

    @Test
    fun airshipTrackerSkipsItsBlockList() {
        loadLaunchGraph(mapOf("airshipTracking" to """{"blockList": ["app_open"]}"""))
        val service = GlobalContext.get().get<TrackingService>()
        // The tracker's copy of the configuration (its private StateFlow) follows the file's feature.
        val tracker = GlobalContext.get().get<AirshipTracker>()
        // The field is private, so it is read by reflection; the string must match the field's
        // name in AirshipTracker.
        val config = AirshipTracker::class.java.getDeclaredField("blockListConfig").apply { isAccessible = true }.get(tracker) as StateFlow<*>
        // Waits until the feature has reached the tracker before tracking, so the block list is in
        // force when the events arrive.
        awaitTrue { config.value == AirshipTrackingFeatureConfig(blockList = listOf("app_open")) }
        listOf("app_open", "onboarding_complete").forEach { service.trackEvent(GenericTrackingEvent(it)) }
        // app_open is dropped by the block list; onboarding_complete passes through to the
        // analytics.
        assertEquals(listOf("onboarding_complete"), UAirship.shared().analytics.events.map { it.eventName })
    }
}
