/*
 * Exercises the session handshake through real DynamicConfigurationDataSource calls against
 * BackendStandIn, reading its request log afterwards. Each test starts BackendStandIn with an
 * empty log, starts the app and hands SessionRepository a null launch URI; loadConfiguration then
 * runs the data source off the main thread. The tests check three things: a HEAD to the locale
 * root precedes the API call, an expired session gives a 401 followed by a new HEAD on the next
 * call, and an activity going to the background also leads to a new HEAD.
 */
package de.fenmenia.nga

import android.app.Activity
import app.session.SessionRepository
import backend.BackendStandIn
import cache.CacheResult
import cache.NetworkError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.robolectric.annotation.Config
import update.DynamicConfigurationDataSource
import valtaVio.repository.ValtaVioRepository

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "de-rDE")
class J10SessionApiTest : KoinComponent {
    @Before
    fun setUp() {
        BackendStandIn.start()
        // Cleared so the destructuring and HEAD counts below see only this test's requests.
        BackendStandIn.requests.clear()
        startApp()
        // The splash hands the launch URI over (none here).
        get<SessionRepository>().updateUri(null)
    }

    @After
    fun tearDown() = stopApp()

    private fun loadConfiguration() = offMain {
        DynamicConfigurationDataSource(get()).getConfiguration("supportedAppApiVersions")
    }

    @Test
    fun apiCallGoesOutAfterTheSessionCallWithHeadersUserAgentAndCookie() {
        val result = loadConfiguration() as CacheResult.Success
        assertEquals(listOf("1.0", "2.0"), result.value.dynamicConfigurationResource.single().value)

        // Destructuring throws if fewer than two requests were logged and takes the first two: the
        // session HEAD, then the configuration call.
        val (session, call) = BackendStandIn.requests.toList()
        assertEquals("HEAD" to "/de-de/", session.method to session.path)
        assertEquals("/de-de/app-api/configuration/dynamic/", call.path)
        assertTrue(call.headers.getValue("User-agent").startsWith("Storefront mobile App "))
        assertEquals(get<ValtaVioRepository>().getInstallationId(), call.headers["Installation-id"])
        assertEquals("1.0", call.headers["Api-version"])
        assertEquals("de-DE", call.headers["Accept-language"])
        val cookies = call.headers.getValue("Cookie")
        assertTrue(cookies.contains("${BackendStandIn.SESSION_COOKIE}="))
        assertTrue(cookies.contains("Installation-Id=${call.headers["Installation-id"]}"))
    }

    @Test
    fun unauthorizedAnswerClearsTheSessionSoTheNextCallOpensANewOne() {
        loadConfiguration()
        BackendStandIn.expireSessions()
        val failed = loadConfiguration() as CacheResult.Error
        assertEquals(401, (failed.value as NetworkError.NetworkFailure.HttpError).statusCode)

        assertTrue(loadConfiguration() is CacheResult.Success)
        // Two HEADs: the first call's, and the one sent after the 401 cleared the session; the
        // failing call itself opened none.
        assertEquals(2, BackendStandIn.requests.count { it.method == "HEAD" })
    }

    @Test
    fun goingToTheBackgroundClearsTheSession() {
        loadConfiguration()
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop()
        // Advances the main looper by one second, so work posted with a delay when the activity
        // stopped has run before the next call.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        loadConfiguration()
        assertEquals(2, BackendStandIn.requests.count { it.method == "HEAD" })
    }
}
