package de.fenmenia.nga

import android.webkit.CookieManager
import app.tracking.AdjustTracker
import app.tracking.AdjustInitializer2
import app.tracking.AdvertisingIdCookieWriter
import com.adjust.sdk.AdjustAttribution
import com.ralnenix.ogkit.tracking.api.BaseTracker
import com.ralnenix.ogkit.tracking.api.GenericTrackingEvent
import com.ralnenix.ogkit.tracking.api.TrackingCallback
import com.ralnenix.ogkit.tracking.api.TrackingService
import environment.EnvironmentRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.bind
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import app.session.SessionRepository
import backend.BackendStandIn
import org.robolectric.RuntimeEnvironment
import tracker.FirebaseTracker

/** J38: the consent cookie switches the third-party trackers; Adjust's attribution and ids reach tracking and cookies. */
@RunWith(RobolectricTestRunner::class)
class ConsentAndIdsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val recorder = EnabledRecorder()
    private val koin get() = GlobalContext.get()
    private lateinit var environments: EnvironmentRepository
    private val baseUrl get() = environments.getEnvironment().baseUrl

    @Before
    fun startTheApp() {
        // The app's start from the manifest, with the recorder among the trackers from the start.
        BackendStandIn.start()
        AndroidStart.start { loadKoinModules(module { single { recorder } bind BaseTracker::class }) }
        environments = koin.get()
        koin.get<SessionRepository>().updateUri(null)
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun consentCookieSwitchesTrackersAndAdjustIdsReachTrackingAndCookies() {
        val cookies = CookieManager.getInstance()
        // What Adjust hands back once it has read the Google advertising id.
        val attribution = AdjustAttribution().apply { trackerName = "Organic"; network = "organic" }
        AdjustInitializer2(app, attribution, environments, koin.get<TrackingService>()).onGoogleAdIdRead("gaid-1")
        AdvertisingIdCookieWriter(cookies, environments.getEnvironment()).onGoogleAdIdRead("gaid-1")

        val initialization = recorder.events.filterIsInstance<GenericTrackingEvent>().single { it.name == "adjustInitialization" }
        assertEquals("Organic", initialization.params["trackerName"])
        assertEquals("", initialization.params["campaign"])
        assertEquals("gaid-1", initialization.params["gaid"])
        assertTrue(cookies.getCookie(baseUrl).contains("adid=") && cookies.getCookie(baseUrl).contains("advertisingId=gaid-1"))

        // Each time the app comes to the foreground its ids reach Landmark.
        BackendStandIn.landmarks.clear()
        Robolectric.buildActivity(android.app.Activity::class.java).setup()
        awaitTrue { BackendStandIn.landmarks.any { it.name == "appIds" } }

        val syncer = koin.get<TrackingCallback>()
        // A cookie without a value before the consent cookie is passed over.
        cookies.setCookie(baseUrl, "flag")
        cookies.setCookie(baseUrl, "TPOptInForApp=true")
        syncer.run()
        assertTrue(koin.get<AdjustTracker>().isEnabled && koin.get<FirebaseTracker>().isEnabled)
        assertTrue(cookies.getCookie("https://www.shop-two.example").contains("trackingOptIn=true"))
        cookies.setCookie(baseUrl, "TPOptInForApp=false")
        syncer.run()
        assertTrue(!koin.get<AdjustTracker>().isEnabled && !koin.get<FirebaseTracker>().isEnabled)
        // The consent switch reaches every tracker that may change, the recorder too.
        assertTrue(!recorder.isEnabled)
    }
}
