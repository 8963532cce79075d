package de.fenmenia.nga

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.webfragment.WebFragmentArgs
import com.ralnenix.ogkit.navigation.LegalCountryActivity
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlNavigator
import environment.EnvironmentRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** J7: a link of another country's shop asks to switch; switch changes the environment and the new main screen shows the link, the neutral button opens the country screen. */
@RunWith(RobolectricTestRunner::class)
class CountrySwitchTest : LaunchTest() {

    private fun dialogFor(button: Int, check: (ActivityController<FenmeniaActivity>, Intent) -> Unit) {
        loadLaunchGraph()
        val screen = Robolectric.buildActivity(FenmeniaActivity::class.java).setup()
        GlobalContext.get().get<UrlNavigator>().navigateTo("https://www.fenmenia.at/p/1")
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(button).performClick()
        ShadowLooper.idleMainLooper()
        check(screen, shadowOf(screen.get()).nextStartedActivity)
    }

    @Test
    fun `switch changes the environment and starts the app anew at the link`() = dialogFor(DialogInterface.BUTTON_POSITIVE) { old, next ->
        assertEquals(AUSTRIA, GlobalContext.get().get<EnvironmentRepository>().getEnvironment())
        assertEquals(FenmeniaActivity::class.java.name, next.component!!.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(old.get().isFinishing)
        // Once Austria is active, the link is sent with a reset back stack, while the old screen is still started.
        awaitTrue { GlobalContext.get().get<UrlNavigator>().navigationEvents.replayCache.any { (it.value as? Navigation.Reset)?.startDestination?.url == "https://www.fenmenia.at/p/1" } }
        ShadowLooper.idleMainLooper()
        // Android's order: the old screen pauses, the new one is shown, then the old one stops.
        val new = Robolectric.buildActivity(FenmeniaActivity::class.java, next).also { old.pause() }.setup()
        old.stop().destroy()
        awaitTrue { new.get().controller.currentNavController?.currentBackStackEntry?.arguments?.let { WebFragmentArgs.fromBundle(it).url } == "https://www.fenmenia.at/p/1" }
        // The link's page took the place of the shop's start page: nothing to go back to.
        assertNull(new.get().controller.currentNavController!!.previousBackStackEntry)
        new.pause().stop().destroy()
    }

    @Test
    fun `the neutral button opens the legal country screen`() = dialogFor(DialogInterface.BUTTON_NEUTRAL) { _, next ->
        assertEquals(LegalCountryActivity::class.java.name, next.component!!.className)
        assertEquals(GERMANY, GlobalContext.get().get<EnvironmentRepository>().getEnvironment())
    }
}
