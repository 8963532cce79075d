package de.fenmenia.nga

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import com.ralnenix.ogkit.navigation.LegalCountryActivity
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlNavigator
import environment.EnvironmentRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** J7: a link of another country's shop asks to switch; switch changes the environment, the neutral button opens the country screen. */
@RunWith(RobolectricTestRunner::class)
class CountrySwitchTest : LaunchTest() {

    private fun dialogFor(button: Int, check: (FenmeniaActivity, Intent) -> Unit) {
        loadLaunchGraph()
        ActivityScenario.launch(FenmeniaActivity::class.java).onActivity { activity ->
            GlobalContext.get().get<UrlNavigator>().navigateTo("https://www.fenmenia.at/p/1")
            ShadowLooper.idleMainLooper()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.getButton(button).performClick()
            ShadowLooper.idleMainLooper()
            check(activity, shadowOf(activity).nextStartedActivity)
        }
    }

    @Test
    fun `switch changes the environment and starts the app anew`() = dialogFor(DialogInterface.BUTTON_POSITIVE) { activity, next ->
        assertEquals(AUSTRIA, GlobalContext.get().get<EnvironmentRepository>().getEnvironment())
        assertEquals(FenmeniaActivity::class.java.name, next.component!!.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(activity.isFinishing)
        // Once Austria is active, the link loads into a reset back stack.
        awaitTrue { GlobalContext.get().get<UrlNavigator>().navigationEvents.replayCache.any { (it.value as? Navigation.Reset)?.startDestination?.url == "https://www.fenmenia.at/p/1" } }
    }

    @Test
    fun `the neutral button opens the legal country screen`() = dialogFor(DialogInterface.BUTTON_NEUTRAL) { _, next ->
        assertEquals(LegalCountryActivity::class.java.name, next.component!!.className)
        assertEquals(GERMANY, GlobalContext.get().get<EnvironmentRepository>().getEnvironment())
    }
}
