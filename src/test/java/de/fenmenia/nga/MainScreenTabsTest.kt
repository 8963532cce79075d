/*
 * Drives the main activity under Robolectric through one scenario of its bottom bar: the five tab
 * labels are checked in the Compose tree, then tab switches, back presses and navigations are made
 * on the activity's controller and checked through its navigation root and the current tab's
 * NavController. An extra Koin module registers a NavigationListener2 that adds ProductScreen as a
 * fragment destination, which gives the shop tab a screen below its root to keep across switches.
 * Each onActivity block runs between two Compose clicks, so the steps happen in the order the test
 * asserts them. At the end the activity is recreated, the tracker's events are counted and the
 * scenario is closed.
 */
package de.fenmenia.nga

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.test.core.app.ActivityScenario
import app.bottomnavigation.TabAction
import app.webfragment.WebFragmentArgs
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.NavigationListener2
import de.fenmenia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A screen of the shop tab, below its root. */
class ProductScreen : Fragment()

/**
 * The same id registers ProductScreen in the listener and is the target of every navigation to it.
 */
const val PRODUCT_SCREEN = 0x7f7a0001

/** J3: the main screen's bottom bar with five tabs, tab switch, reselect and per-tab back. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTabsTest : LaunchTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun `tabs switch, keep their back stacks, reset on reselect and track app_open once`() {
        // The returned tracker records events; it is read after the recreate to count app_open.
        val tracker = loadLaunchGraph()
        // The listener receives the graph being built and adds ProductScreen to it, so the tab's
        // controller can navigate to PRODUCT_SCREEN.
        loadKoinModules(module {
            single {
                NavigationListener2 { graph ->
                    graph.destination(FragmentNavigatorDestinationBuilder(graph.provider.getNavigator(androidx.navigation.fragment.FragmentNavigator::class.java), PRODUCT_SCREEN, ProductScreen::class))
                }
            }
        })
        val scenario = ActivityScenario.launch(FenmeniaActivity::class.java)
        for (label in listOf("Shop", "Assortment", "Wishlist", "Cart", "Profile")) compose.onNodeWithText(label).assertIsDisplayed()

        scenario.onActivity { activity ->
            assertEquals(R.id.shop, activity.controller.state.navigationRoot.value)
            assertTrue(activity.controller.viewEntries.value.all { it.icon.resolve(activity) > 0 })
            // Pushes ProductScreen above the shop root; the later back press must land on this
            // entry, which shows the shop tab kept its stack while Cart was selected.
            activity.controller.currentNavController!!.navigate(PRODUCT_SCREEN)
        }
        compose.onNodeWithText("Cart").performClick()
        scenario.onActivity { activity ->
            assertEquals(R.id.cart, activity.controller.state.navigationRoot.value)
            // back at the cart's root goes to the shop tab, whose screen is still there
            activity.onBackPressedDispatcher.onBackPressed()
            // Runs the work the back press posted to the main looper before the root and
            // destination are read.
            ShadowLooper.idleMainLooper()
            assertEquals(R.id.shop, activity.controller.state.navigationRoot.value)
            assertEquals(PRODUCT_SCREEN, activity.controller.currentNavController!!.currentDestination!!.id)
            // two links in the page: web screens like the tab's root
            repeat(2) { activity.controller.currentNavController!!.navigate(R.id.webfragment, WebFragmentArgs("https://www.fenmenia.de/p$it/").getArguments()) }
        }
        compose.onNodeWithText("Shop").performClick()
        scenario.onActivity { activity ->
            val tab = activity.controller.currentNavController!!
            // Reselecting Shop resets the tab: a web screen is on top with no entry below it, so
            // ProductScreen and the first link are gone.
            assertEquals(R.id.webfragment, tab.currentDestination!!.id)
            assertEquals(null, tab.previousBackStackEntry)
            // a reset navigation leaves one web screen: the link's, in place of the root
            tab.navigate(R.id.webfragment, WebFragmentArgs("https://www.fenmenia.de/p2/").getArguments())
            val link = "https://www.fenmenia.de/sale/"
            // The reset navigation on the shop tab should drop the p2 entry pushed just above and
            // leave only the sale link's web screen.
            activity.controller.apply(TabAction.NavigateAndResetTargetTabBackstack(R.id.shop, Navigation.JetpackNavigation(R.id.webfragment, WebFragmentArgs(link).getArguments(), link)))
            assertEquals(null, tab.previousBackStackEntry)
            assertEquals(link, WebFragmentArgs.fromBundle(tab.currentBackStackEntry!!.arguments!!).url)
        }
        scenario.recreate()
        // Exactly one app_open after recreate means recreating the activity does not track it
        // again.
        assertEquals(1, tracker.events.count { it.name == "app_open" })
        scenario.close() // the activity doesn't run on into the next test
    }
}
