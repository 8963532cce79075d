/*
 * Starts BackendStandIn with a dynamic configuration that lists only API version 2.0 as supported,
 * loads the launch graph and sets up SplashActivity. It then waits for the splash to start another
 * activity, which must be AppUpdateActivity. The test also checks that the backend received the
 * dynamic-configuration request. After the test, the data override is cleared so later tests get
 * BackendStandIn's usual data.
 */
package de.fenmenia.nga

import backend.BackendStandIn
import com.ralnenix.ogkit.splash.SplashActivity
import com.ralnenix.ogkit.update.AppUpdateActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J34 forced update: the splash asks the backend which API versions it still supports. */
@RunWith(RobolectricTestRunner::class)
class ForcedUpdateTest : LaunchTest() {

    @After
    fun backendAsBefore() {
        BackendStandIn.dataOverrides.clear()
    }

    @Test
    fun `J34 the splash goes to the update screen when the backend no longer supports this app's API version`() {
        BackendStandIn.start()
        BackendStandIn.dataOverrides["configuration_dynamic.json"] =
            """{"dynamicConfigurationResource":[{"group":"appApi","key":"supportedAppApiVersions","value":["2.0"]}]}"""
        loadLaunchGraph()

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // peek leaves the intent in place, so nextStartedActivity below still returns it.
        awaitTrue { shadowOf(splash).peekNextStartedActivity() != null }

        assertEquals(AppUpdateActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(BackendStandIn.requests.any { it.path.endsWith("app-api/configuration/dynamic/") })
    }
}
