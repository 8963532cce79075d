/*
 * Drives UrlNavigator inside a launched FenmeniaActivity and checks which intent leaves the
 * activity and which tracking events were recorded. open starts the launch graph with a recording
 * tracker, optionally waits until a navigation feature has been read, navigates, drains the main
 * looper and hands the activity to the test's assertions. Only after that block returns does it
 * copy the recorded event names into lastEvents. Tests therefore assert on the started intent
 * inside the block and on lastEvents after open returns, and LaunchTest stops Koin after each
 * test.
 */
package de.fenmenia.nga

import kotlinx.coroutines.flow.filterNotNull
import com.ralnenix.ogkit.navigation.NavigationFeatureConfig
import app.configuration.ConfigurationRepository
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.test.core.app.ActivityScenario
import com.ralnenix.ogkit.navigation.UrlNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** J5: a link outside the shop leaves through a custom tab; a forced external link through a browser, else a toast. */
@RunWith(RobolectricTestRunner::class)
class ExternalLinksTest : LaunchTest() {

    /**
     * features maps feature identifiers to JSON bodies that loadLaunchGraph adds to the current
     * environment's configuration file; with an empty map the file is used as it is and the wait
     * below is skipped.
     */
    private fun open(url: String, features: Map<String, String> = emptyMap(), block: (FenmeniaActivity) -> Unit) {
        val tracker = loadLaunchGraph(features)
        // The configuration has read the feature (on a background thread) before the navigator asks for it.
        if (features.isNotEmpty()) firstOf(GlobalContext.get().get<ConfigurationRepository>().getSetting("navigation", NavigationFeatureConfig.serializer()).filterNotNull())
        ActivityScenario.launch(FenmeniaActivity::class.java).onActivity { activity ->
            GlobalContext.get().get<UrlNavigator>().navigateTo(url)
            // Idled so work posted by the navigation has run before block inspects the started
            // intent or toast.
            ShadowLooper.idleMainLooper()
            block(activity)
        }
        // Read after the scenario block, so events recorded during navigation are included; only
        // the names are kept, in recording order.
        lastEvents = tracker.events.map { it.name }
    }

    /**
     * Event names from the most recent open call; empty until open has run.
     */
    private var lastEvents = emptyList<String>()

    @Test
    fun `a foreign link opens in a custom tab`() {
        open("https://www.example.com/info") { activity ->
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(Uri.parse("https://www.example.com/info"), intent.data)
            // CustomTabsIntent puts EXTRA_SESSION on its intent, which tells a custom tab apart
            // from a plain view intent.
            assertTrue(intent.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        }
        assertTrue("open_custom_tab" in lastEvents)
    }

    @Test
    fun `a shop link forced external opens a browser, else a toast`() {
        // Adds the pattern agb/.* under externalUrls of the navigation feature; the URL below
        // matches it, so it is sent out of the app although it is a shop link.
        val features = mapOf("navigation" to """{"externalUrls": ["agb/.*"]}""")
        open("https://www.fenmenia.de/agb/terms", features) { activity ->
            val intent = shadowOf(activity).nextStartedActivity
            // A forced external link arrives as a view intent whose selector carries
            // CATEGORY_APP_BROWSER, not as a custom tab.
            assertTrue(intent.selector!!.hasCategory(Intent.CATEGORY_APP_BROWSER))
            assertEquals(Uri.parse("https://www.fenmenia.de/agb/terms"), intent.data)

            // With checkActivities(true), Robolectric refuses to start an activity that no
            // installed app resolves, so the following navigation takes the no-app path and shows
            // the toast.
            shadowOf(activity.application).checkActivities(true)
            activity.handleNavigation(com.ralnenix.ogkit.navigation.ExternalNavigation(false, Uri.parse("https://www.fenmenia.de/pdf/a.pdf")))
            assertEquals(activity.getString(de.fenmenia.R.string.navigation_toastNoSupportedAppForLinkFound_android), ShadowToast.getTextOfLatestToast())
        }
        assertTrue("open_browser" in lastEvents)
    }
}
