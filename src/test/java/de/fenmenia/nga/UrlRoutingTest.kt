package de.fenmenia.nga

import org.koin.core.context.GlobalContext
import kotlinx.coroutines.flow.filterNotNull
import com.ralnenix.ogkit.bottomNavigation.BottomNavigationFeatureConfig
import app.configuration.ConfigurationRepository
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.splash.SplashActivity
import de.fenmenia.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** J4: a deep link given at start opens its screen in the tab that the shipped routing config names. */
@RunWith(RobolectricTestRunner::class)
class UrlRoutingTest : LaunchTest() {

    @Test
    fun `a deep link at start opens its screen in its tab`() {
        loadLaunchGraph()
        // The configuration has read the features (on a background thread) before the screens ask for them.
        firstOf(GlobalContext.get().get<ConfigurationRepository>().getSetting("bottomNavigation", BottomNavigationFeatureConfig.serializer()).filterNotNull())
        val link = Uri.parse("https://www.fenmenia.de/lastviewedproducts.htm")
        awaitTrue { (GlobalContext.get().get<UrlNavigator>().resolveHandler(link.toString()) as? Navigation.JetpackNavigation)?.id == R.id.lastViewedProducts }
        val launch = Intent(Intent.ACTION_VIEW, link).setClass(ApplicationProvider.getApplicationContext(), SplashActivity::class.java)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        awaitTrue { shadowOf(splash).peekNextStartedActivity() != null }

        // Closed at the end: the screens' loads end with the activity, not in the next test.
        ActivityScenario.launch<FenmeniaActivity>(shadowOf(splash).nextStartedActivity).use { it.onActivity { activity ->
            ShadowLooper.idleMainLooper()
            assertEquals(R.id.wishlist, activity.controller.state.navigationRoot.value)
            val tab = activity.controller.currentNavController!!
            assertEquals(R.id.lastViewedProducts, tab.currentDestination!!.id)
            // the tab's own back stack: back leads to the wishlist's root
            activity.onBackPressedDispatcher.onBackPressed()
            assertEquals(R.id.webfragment, tab.currentDestination!!.id)
        } }
    }
}
