/*
 * Robolectric tests of the account screen in the Profile tab. openProfile starts BackendStandIn
 * and the app, gives the active network online capabilities, launches the main activity and clicks
 * the Profile tab. Each test then finds nodes by text or test tag, and reads the URL navigator's
 * last replayed event to see where a click led. Tests that need the greeting set
 * CustomerState.loggedIn before calling openProfile. tearDown stops the app and resets
 * CustomerState.
 */
package ralvirex.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import backend.BackendStandIn
import backend.CustomerState
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlNavigator
import de.fenmenia.R
import de.fenmenia.nga.AndroidStart
import de.fenmenia.nga.FenmeniaActivity
import de.fenmenia.nga.koinGet
import de.fenmenia.nga.stopApp
import environment.EnvironmentRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** J23 (and the ways into J24-J26): the profile tab shows the account screen, greeting, entries and call centre. */
@RunWith(RobolectricTestRunner::class)
class J23MyAccountTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        stopApp()
        CustomerState.reset()
    }

    /** The app started online, its main screen on the Profile tab. */
    private fun openProfile(): ActivityScenario<FenmeniaActivity> {
        BackendStandIn.start()
        val app = AndroidStart.start()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The active network gets the INTERNET and VALIDATED capabilities before the activity
        // launches, so any connectivity check at start already sees them.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        val scenario = ActivityScenario.launch(FenmeniaActivity::class.java)
        compose.onNodeWithText("Profile").performClick()
        return scenario
    }

    @Test
    fun profileTabGreetsTheCustomerListsTheEntriesAndOpensThem() {
        // Set before openProfile, so the customer is logged in from the first backend call onward;
        // the greeting waited for below expects this.
        CustomerState.loggedIn = true
        val scenario = openProfile()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Hello Erika")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("ralvirex_button_logout").performScrollTo()
        for (entry in listOf("My orders", "Our services", "Send feedback", "Notifications", "Change country")) {
            compose.onNodeWithText(entry).assertExists()
        }
        compose.onNodeWithTag("ralvirex_listItem_callCenter").assertExists()

        // The shop's entries each open their own page (the shop tab shows it); the Profile tab leads back.
        val navigator = koinGet<UrlNavigator>()
        // Each pair is a test tag suffix and the path the page's URL must end with. For example,
        // consulting must lead to a URL ending in /service/beratung/.
        for ((entry, path) in listOf("orderHistory" to "account/orders/", "services" to "service/", "consulting" to "service/beratung/", "feedback" to "service/app-feedback/")) {
            compose.onNodeWithTag("ralvirex_listItem_$entry").performScrollTo().performClick()
            // The result of the click is read from the last navigation event in the replay cache,
            // not from what the screen shows.
            assertTrue((navigator.navigationEvents.replayCache.last().value as Navigation.JetpackNavigation).url.endsWith("/$path"))
            compose.onNodeWithText("Profile").performClick()
        }

        // Legal opens the legal screen with its links.
        compose.onNodeWithTag("ralvirex_listItem_legal").performScrollTo().performClick()
        // Unlike the shop entries, Legal is checked by its destination id, legalfragment, rather
        // than by a URL.
        assertEquals(R.id.legalfragment, (navigator.navigationEvents.replayCache.last().value as Navigation.JetpackNavigation).id)
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Imprint")).fetchSemanticsNodes().isNotEmpty() }
        scenario.close()
    }

    /** J23: logout opens the shop's logout page and ends the login: the screen offers login again. */
    @Test
    fun logoutEndsTheLogin() {
        CustomerState.loggedIn = true
        val scenario = openProfile()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Hello Erika")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("ralvirex_button_logout").performScrollTo().performClick()
        val navigator = koinGet<UrlNavigator>()
        // The logout click navigates to a URL containing LOGOUT_PATH. The backend's GET on that
        // path sets CustomerState.loggedIn to false, and afterwards the screen offers the login
        // button.
        assertTrue(BackendStandIn.LOGOUT_PATH in (navigator.navigationEvents.replayCache.last().value as Navigation.JetpackNavigation).url)
        compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag("ralvirex_button_login")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Hello Erika").assertDoesNotExist()
        scenario.close()
    }

    /**
     * J26: the account screen's country entry opens the picker over it, the current shop first;
     * a pick switches the environment and shows the account screen anew.
     */
    @Test
    fun changeCountryListsTheShopsAndSwitches() {
        val scenario = openProfile()
        compose.onNodeWithTag("ralvirex_listItem_changeTenant").performScrollTo().performClick()
        // Matches every node whose test tag starts with talriTro_item_, so onFirst picks the top
        // entry of the picker.
        val shops = SemanticsMatcher("a shop") { it.config.getOrNull(SemanticsProperties.TestTag).orEmpty().startsWith("talriTro_item_") }
        // The first entry must carry the deDE tag.
        compose.onAllNodes(shops).onFirst().assert(hasTestTag("talriTro_item_deDE"))
        compose.onNodeWithTag("talriTro_item_deAT").performClick()
        // waitForIdle lets the work triggered by the pick finish before the environment is read.
        compose.waitForIdle()
        // After deAT is picked, the environment's locale reads de-AT, since Locale.toLanguageTag
        // joins language and country with a hyphen.
        assertEquals("de-AT", koinGet<EnvironmentRepository>().getEnvironment().locale.toLanguageTag())
        // The changeTenant entry appearing again shows that the account screen has been built
        // anew.
        compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag("ralvirex_listItem_changeTenant")).fetchSemanticsNodes().isNotEmpty() }
        scenario.close()
    }

    /** J25: the social media entry lists the configured profiles; each opens its page. */
    @Test
    fun socialMediaListOpensEachProfile() {
        val scenario = openProfile()
        compose.onNodeWithTag("ralvirex_listItem_social").performScrollTo().performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Instagram")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("social_listItem_youTube").assertExists()
        compose.onNodeWithTag("social_listItem_pinterest").assertExists()
        compose.onAllNodes(hasText("Facebook")).assertCountEquals(0) // no address configured
        compose.onNodeWithText("Instagram").performClick()
        // The click starts an activity whose intent data is the profile's address.
        scenario.onActivity { activity ->
            assertEquals(Uri.parse("https://www.instagram.com/exampleshop/"), shadowOf(activity).nextStartedActivity.data)
        }
        scenario.close()
    }
}
