/*
 * Covers the splash activity's hand-over. With the launch graph loaded, a plain start and a VIEW
 * intent both end in FenmeniaActivity, and the VIEW intent's URI is passed on. The second test
 * adds two SplashContributor factories to Koin, each of which vetoes the regular start with its
 * own intent and priority. It then checks which of the two intents the splash starts.
 */
package de.fenmenia.nga

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.ralnenix.ogkit.splash.SplashActivity
import com.ralnenix.ogkit.splash.SplashContributor
import com.ralnenix.ogkit.splash.SplashContributor.Outcome.VetoRegularAppStart
import com.ralnenix.ogkit.splash.SplashContributor.Priority
import com.ralnenix.ogkit.splash.SplashContributor.Target.IntentTarget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.loadKoinModules
import org.koin.dsl.bind
import org.koin.dsl.module
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J2: the splash runs its contributors and forwards the launch intent to the main screen. */
@RunWith(RobolectricTestRunner::class)
class SplashDispatchTest : LaunchTest() {

    @Test
    fun `splash forwards the launch intent with its data to FenmeniaActivity`() {
        loadLaunchGraph()
        val plain = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash's contributors finish before it starts the next activity, so the test polls
        // until one has been started.
        awaitTrue { shadowOf(plain).peekNextStartedActivity() != null }
        assertEquals(FenmeniaActivity::class.java.name, shadowOf(plain).nextStartedActivity.component?.className)

        val uri = Uri.parse("https://www.fenmenia.de/p/4711")
        val launch = Intent(Intent.ACTION_VIEW, uri).setClass(ApplicationProvider.getApplicationContext(), SplashActivity::class.java)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        awaitTrue { shadowOf(splash).peekNextStartedActivity() != null }

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(FenmeniaActivity::class.java.name, next.component?.className)
        assertEquals(uri, next.data)
        // The splash is finishing once it has handed on to the main screen.
        assertTrue(splash.isFinishing)
    }

    private class OnboardingVeto : SplashContributor {
        /**
         * Vetoes with INITIAL_ONBOARDING priority; the test expects this veto to lose.
         */
        override suspend fun getResult() = VetoRegularAppStart(IntentTarget(Intent("onboarding")), Priority.INITIAL_ONBOARDING)
    }

    private class UpdateVeto : SplashContributor {
        /**
         * Vetoes with PREVENT_APP_START, the priority the test expects to win.
         */
        override suspend fun getResult() = VetoRegularAppStart(IntentTarget(Intent("update")), Priority.PREVENT_APP_START)
    }

    @Test
    fun `the strongest veto replaces the app start with its intent`() {
        loadLaunchGraph()
        loadKoinModules(module {
            // Both factories are bound to SplashContributor, so the splash gets them along with
            // the launch graph's contributors.
            factory { OnboardingVeto() } bind SplashContributor::class
            factory { UpdateVeto() } bind SplashContributor::class
        })
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        awaitTrue { shadowOf(splash).peekNextStartedActivity() != null }

        // Only the update intent is started, which shows that the PREVENT_APP_START veto outranks
        // the onboarding one.
        assertEquals("update", shadowOf(splash).nextStartedActivity.action)
    }
}
