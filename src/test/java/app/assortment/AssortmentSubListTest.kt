/*
 * Launches FenmeniaActivity with the backend started and the launch graph loaded, then drives the
 * assortment tab through Compose. It waits for the root tabs, which show upper-case titles, and
 * taps an entry. The tap must push the navigationEntry destination, whose argument's items begin
 * with a header image, and it shows that entry's children. It then taps a leaf, which must emit a
 * Jetpack navigation to the base url plus the leaf's path and show the web fragment while the root
 * stays on the shop.
 */
package app.assortment

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.assortment.AssortmentViewModel2.Companion.toItems
import backend.BackendStandIn
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlNavigator
import de.fenmenia.R
import de.fenmenia.nga.FenmeniaActivity
import de.fenmenia.nga.stopApp
import org.junit.After
import de.fenmenia.nga.koinGet
import de.fenmenia.nga.loadLaunchGraph
import de.fenmenia.nga.forgetComposeKoin
import environment.EnvironmentRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.robolectric.RobolectricTestRunner

/** J17/J18 on the main screen: the assortment tab's root tabs; an entry opens its sub-list (header image, children), a leaf its page. */
@RunWith(RobolectricTestRunner::class)
class AssortmentSubListTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopApp()

    @Test
    fun theTabShowsTheRootsAnEntryItsSubListAndALeafItsPage() {
        BackendStandIn.start()
        loadLaunchGraph()
        forgetComposeKoin()
        val scenario = ActivityScenario.launch(FenmeniaActivity::class.java)
        compose.onNodeWithText("Assortment").performClick()
        // Waits up to 10 000 ms, since the roots load through the backend after the tab is opened.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("WOHNEN").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("HERREN").assertExists()

        compose.onNodeWithText("Kleider").performClick()
        compose.waitForIdle()
        scenario.onActivity {
            // The top back-stack entry of the current nav controller after the tap.
            val entry = it.controller.currentNavController!!.currentBackStackEntry!!
            assertEquals(R.id.navigationEntry, entry.destination.id)
            assertTrue(AssortmentPageFragmentArgs.fromBundle(entry.arguments!!).navigationEntry.toItems().first() is AssortmentListItem.HeaderImage)
        }
        compose.onNodeWithText("Sommerkleider").assertExists()

        compose.onNodeWithText("Abendkleider").performClick()
        compose.waitForIdle()
        val baseUrl = koinGet<EnvironmentRepository>().getEnvironment().baseUrl
        // The navigator's replay cache holds the most recent event last; a leaf gives a Jetpack
        // navigation that carries the page url.
        val opened = koinGet<UrlNavigator>().navigationEvents.replayCache.last().value as Navigation.JetpackNavigation
        assertEquals(baseUrl + "/damen/kleider/abend/", opened.url)
        scenario.onActivity {
            // The navigation root stays on the shop while the web fragment sits on top.
            assertEquals(R.id.shop, it.controller.state.navigationRoot.value)
            assertEquals(R.id.webfragment, it.controller.currentNavController!!.currentDestination!!.id)
        }
        // The screens' loads end with the activity, not in the next test.
        scenario.close()
    }
}
