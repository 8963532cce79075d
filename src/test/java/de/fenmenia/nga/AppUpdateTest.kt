package de.fenmenia.nga

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.update.InAppUpdateRepository
import appupdate.AppUpdateSource
import backend.BackendStandIn
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.ralnenix.ogkit.splash.SplashActivity
import com.ralnenix.ogkit.update.AppUpdateActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.bind
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import splashscreen.UrlBasedUpdateChecker
import update.UpdateChecker

/** J34 forced update and J35 in-app update. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest : LaunchTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The app graph's update lines (FenmeniaKoinModuleContributor's, with the repository they use). */
    private fun loadUpdateLines() = loadKoinModules(module {
        includes(JobFactory(), ModelFactory(), DefaultHelperFactory())
        factory<UrlBasedUpdateChecker>(definition = UrlBasedUpdateCheckerDefinition) bind UpdateChecker::class
        single<AppUpdateSource>(definition = AppUpdateSourceDefinition)
    })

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
        loadUpdateLines()

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        awaitTrue { shadowOf(splash).peekNextStartedActivity() != null }

        assertEquals(AppUpdateActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(BackendStandIn.requests.any { it.path.endsWith("app-api/configuration/dynamic/") })
    }

    @Test
    fun `J35 the update screen's button starts Play's immediate in-app update`() {
        loadLaunchGraph()
        val play = FakeAppUpdateManager(ApplicationProvider.getApplicationContext())
        play.setUpdateAvailable(2, AppUpdateType.IMMEDIATE)
        loadKoinModules(module { single<AppUpdateManager> { play } })

        ActivityScenario.launch(AppUpdateActivity::class.java).use {
            compose.onNodeWithText("Update required").assertExists()
            // Play has answered: the update is known to the screen.
            awaitTrue { GlobalContext.get().get<InAppUpdateRepository>().updateState.value != null }
            compose.waitForIdle()
            compose.onNodeWithText("Update now").performClick()
            awaitTrue { play.isImmediateFlowVisible }
        }
    }
}
