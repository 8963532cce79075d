/*
 * Tests the button on AppUpdateActivity against Play's FakeAppUpdateManager, which is bound in
 * Koin as the AppUpdateManager once the launch graph is loaded. When no update is offered, the
 * button must start a view of the app's Play Store page. After setUpdateAvailable offers an
 * immediate update, a second launch of the screen waits for InAppUpdateRepository to hold Play's
 * answer, and then the button must show the immediate flow. use closes each scenario before the
 * next one starts.
 */
package de.fenmenia.nga

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.dump.AppDumpInfo
import app.update.InAppUpdateRepository
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.ralnenix.ogkit.update.AppUpdateActivity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** J35 in-app update: the update screen starts Play's update flow. */
@RunWith(RobolectricTestRunner::class)
class InAppUpdateTest : LaunchTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun `J35 the update screen's button opens the store page, or starts Play's immediate in-app update`() {
        loadLaunchGraph()
        val play = FakeAppUpdateManager(ApplicationProvider.getApplicationContext())
        // Loaded after the launch graph so the screen resolves this fake rather than the app's own
        // manager.
        loadKoinModules(module { single<AppUpdateManager> { play } })

        // Play offers no update: the button opens the app's store page.
        ActivityScenario.launch(AppUpdateActivity::class.java).use { scenario ->
            compose.onNodeWithText("Update now").performClick()
            var store: Intent? = null
            // The intent can be started after the click returns, so the test polls, idling the
            // main looper between tries.
            awaitTrue { scenario.onActivity { store = shadowOf(it).nextStartedActivity }; store != null }
            assertEquals("https://play.google.com/store/apps/details?id=${AppDumpInfo.packageName}", store!!.dataString)
        }
        // 2 is the available version code handed to the fake; IMMEDIATE is the update type it
        // offers.
        play.setUpdateAvailable(2, AppUpdateType.IMMEDIATE)

        ActivityScenario.launch(AppUpdateActivity::class.java).use {
            compose.onNodeWithText("Update required").assertExists()
            // Play has answered: the update is known to the screen.
            awaitTrue { GlobalContext.get().get<InAppUpdateRepository>().updateState.value != null }
            // Lets the screen recompose with the known update state before the click, so the click
            // takes the in-app path instead of the store page.
            compose.waitForIdle()
            compose.onNodeWithText("Update now").performClick()
            awaitTrue { play.isImmediateFlowVisible }
        }
    }
}
