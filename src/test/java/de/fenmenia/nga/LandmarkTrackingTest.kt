/*
 * Sends three events through the app's TrackingService and checks which landmarks BackendStandIn
 * receives. Only the two mapped events, the navigation_shop click and the ralvirex view, must
 * arrive, each under its landmark name and parameters. no_such_target must produce no landmark.
 * Landmarks named action are left out of both the count and the comparison.
 */
package de.fenmenia.nga

import app.session.SessionRepository
import backend.BackendStandIn
import backend.BackendStandIn.Landmark
import com.ralnenix.ogkit.tracking.api.ClickEvent
import com.ralnenix.ogkit.tracking.api.TrackingService
import com.ralnenix.ogkit.tracking.api.ViewEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** J36: tracked events reach the backend's landmark endpoint under their mapped names; unmapped ones don't. */
@RunWith(RobolectricTestRunner::class)
class LandmarkTrackingTest {
    @After
    fun tearDown() = stopApp()

    @Test
    fun mappedEventsReachTheLandmarkEndpoint() {
        BackendStandIn.start()
        startApp()
        val koin = GlobalContext.get()
        // Hands over a null launch URI before any event is tracked.
        koin.get<SessionRepository>().updateUri(null)
        BackendStandIn.landmarks.clear()
        val tracking = koin.get<TrackingService>()
        tracking.trackEvent(ClickEvent("navigation_shop"))
        tracking.trackEvent(ClickEvent("no_such_target"))
        tracking.trackEvent(ViewEvent("ralvirex"))

        val expected = listOf(
            Landmark("userinterface", mapOf("click" to "app_navi\\home")),
            Landmark("page", mapOf("name" to "app_ralvirex", "category" to "myaccount")),
        )
        awaitTrue { BackendStandIn.landmarks.count { it.name != "action" } >= 2 }
        // Compared as sets, since the two landmarks may arrive in either order.
        assertEquals(expected.toSet(), BackendStandIn.landmarks.filter { it.name != "action" }.toSet())
    }
}
