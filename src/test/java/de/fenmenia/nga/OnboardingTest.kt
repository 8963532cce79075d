/*
 * Follows a new user's first start: the splash activity, started with newUser = true, hands over
 * to OnboardingActivity, and that intent is then launched again, once per onboarding button.
 * Before each round the onboarding storage is set to OnboardingState(false). The round picks the
 * Austrian item in the country list, checks that the environment switched, presses the button and
 * checks the FenmeniaActivity intent and its data URI. Finally a second splash must go straight to
 * the main screen, because onboarding is now marked as done.
 */
package de.fenmenia.nga

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.util2.resolveUri
import com.ralnenix.ogkit.onboarding.OnboardingActivity
import com.ralnenix.ogkit.splash.SplashActivity
import environment.EnvironmentRepository
import id.OnboardingRepository
import com.ralnenix.ogkit.onboarding.OnboardingState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J33: a new user's first start goes through onboarding. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest : LaunchTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun `J33 a first start shows onboarding, the country choice switches the shop, login, register and to the shop lead on to it`() {
        AndroidStart.start(newUser = true)
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val splash = first.get()
        // The splash hands on asynchronously, so the test polls until it has started an activity;
        // peeking leaves the intent for the next line to take.
        awaitTrue { shadowOf(splash).peekNextStartedActivity() != null }
        val onboarding: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, onboarding.component?.className)

        // The device's locale (en-US) matches no shop: the country picker is open; its choice switches the shop.
        val koin = GlobalContext.get()
        val state = koin.get<OnboardingRepository>()
        // Each pair holds a button tag suffix and the path its intent should carry; goToShop opens
        // the main screen with no data.
        for ((button, target) in listOf("login" to "/login/", "register" to "/registration/", "goToShop" to null)) {
            // Resets the stored state each round; each round ends only once
            // shouldDisplayOnboarding is false, so every button is tested from the same starting
            // point.
            runBlocking { state.storage.updateData { OnboardingState(false) } }
            ActivityScenario.launch<OnboardingActivity>(onboarding).use { scenario ->
                compose.onNodeWithTag("talriTro_item_deAT").performClick()
                assertEquals(AUSTRIA, koin.get<EnvironmentRepository>().getEnvironment())
                // The screen is built anew for the new shop (first round).
                compose.waitUntil(5_000) { compose.onAllNodesWithTag("onboarding_button_$button").fetchSemanticsNodes().isNotEmpty() }
                compose.onNodeWithTag("onboarding_button_$button").performClick()
                var next: Intent? = null
                awaitTrue { scenario.onActivity { next = shadowOf(it).nextStartedActivity }; next != null }
                assertEquals(FenmeniaActivity::class.java.name, next!!.component?.className)
                // For login the expected data is /login/ resolved against AUSTRIA.baseUrl; for
                // goToShop the target is null, so the intent's data must be null too.
                assertEquals(target?.let { resolveUri(AUSTRIA.baseUrl, it) }, next!!.data)
                awaitTrue { runBlocking { !state.shouldDisplayOnboarding() } }
            }
        }
        // The next start goes straight to the main screen.
        first.destroy()
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        awaitTrue { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals(FenmeniaActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
    }
}
