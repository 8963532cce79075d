/*
 * Drives search end to end in a Robolectric activity: the backend and launch graph are started,
 * the main activity is launched, and the Compose UI is operated by visible text and test tags. It
 * checks where the user lands in two ways: through the current destination of the activity's nav
 * controller, and through the last event replayed by the UrlNavigator. The submitted term is then
 * checked in the search history. The app is stopped after each test.
 */
package app.search

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import app.domain.SearchRepository
import backend.BackendStandIn
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlNavigator
import de.fenmenia.R
import de.fenmenia.nga.FenmeniaActivity
import de.fenmenia.nga.stopApp
import org.junit.After
import de.fenmenia.nga.awaitTicking
import de.fenmenia.nga.firstOf
import de.fenmenia.nga.koinGet
import de.fenmenia.nga.loadLaunchGraph
import environment.EnvironmentRepository
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.robolectric.RobolectricTestRunner

/** J19 on the main screen: the search action → the search screen; a term → the stand-in's suggestions → the search URL and the history. */
@RunWith(RobolectricTestRunner::class)
class SearchActionTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * JUnit runs this after each test even when the test fails, so the next test never starts on
     * this test's app.
     */
    @After
    fun tearDown() = stopApp()

    /**
     * replayCache holds past emissions, so this reads the latest navigation without collecting; it
     * is null when none was emitted yet.
     */
    private fun lastNavigation() = koinGet<UrlNavigator>().navigationEvents.replayCache.lastOrNull()?.value

    @Test
    fun theSearchActionOpensTheSearchWhereATermShowsSuggestionsAndOpensTheSearchUrl() {
        BackendStandIn.start()
        loadLaunchGraph()
        val scenario = ActivityScenario.launch(FenmeniaActivity::class.java)
        // The assortment's sub-list has a top bar with the search action.
        compose.onNodeWithText("Assortment").performClick()
        // The sub-list loads asynchronously from the backend; clicking before the node exists
        // would fail, and waitUntil throws after 10 seconds.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Kleider").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Kleider").performClick()
        compose.onNodeWithTag("button_search").performClick()
        // onActivity runs on the main thread; the non-null assertions fail the test if there is no
        // nav controller or destination yet.
        scenario.onActivity { assertEquals(R.id.search, it.controller.currentNavController!!.currentDestination!!.id) }

        compose.onNodeWithTag("search_textField").performTextInput("kleid")
        // Typing "kleid" must bring the backend's suggestion "Sommerkleid" before the term is
        // submitted.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Sommerkleid").fetchSemanticsNodes().isNotEmpty() }
        // The IME action submits the typed term, for example "kleid" leads to the base URL plus
        // "search/?searchmode=m&qu=kleid&search_origin=textfield".
        compose.onNodeWithTag("search_textField").performImeAction()
        val baseUrl = koinGet<EnvironmentRepository>().getEnvironment().baseUrl
        // The check keeps polling while no event exists; the cast throws if the latest event has
        // another type.
        awaitTicking { lastNavigation()?.let { (it as Navigation.JetpackNavigation).url } == baseUrl + "search/?searchmode=m&qu=kleid&search_origin=textfield" }
        // Lets the navigation settle before the destination is checked.
        compose.waitForIdle()
        scenario.onActivity { assertEquals(R.id.webfragment, it.controller.currentNavController!!.currentDestination!!.id) }
        // The history is newest first, so the submitted term must head it.
        awaitTicking { firstOf(koinGet<SearchRepository>().observe()).firstOrNull() == "kleid" }
        // The screens' loads end with the activity, not in the next test.
        scenario.close()
    }
}
