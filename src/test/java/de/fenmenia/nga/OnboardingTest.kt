package de.fenmenia.nga

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.util2.resolveUri
import com.ralnenix.ogkit.onboarding.OnboardingActivity
import com.ralnenix.ogkit.splash.SplashActivity
import environment.EnvironmentRepository
import id.OnboardingRepository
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
    fun `J33 a first start shows onboarding, the country choice switches the shop and login leads on to it`() {
        AndroidStart.start(newUser = true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        awaitTrue { shadowOf(splash).peekNextStartedActivity() != null }
        val onboarding: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, onboarding.component?.className)

        ActivityScenario.launch<OnboardingActivity>(onboarding).use { scenario ->
            // The device's locale (en-US) matches no shop: the country picker is open.
            compose.onNodeWithTag("talriTro_item_deAT").performClick()
            val koin = GlobalContext.get()
            assertEquals(AUSTRIA, koin.get<EnvironmentRepository>().getEnvironment())

            compose.onNodeWithText("Log in").performClick()
            var next: Intent? = null
            awaitTrue { scenario.onActivity { next = shadowOf(it).nextStartedActivity }; next != null }
            assertEquals(FenmeniaActivity::class.java.name, next!!.component?.className)
            assertEquals(resolveUri(AUSTRIA.baseUrl, "/login/"), next!!.data)
            awaitTrue { runBlocking { !koin.get<OnboardingRepository>().shouldDisplayOnboarding() } }
        }
    }
}
