package app.search

import androidx.lifecycle.viewModelScope
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.domain.SearchRepository
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.search.ui.SearchViewModelDefinition
import de.fenmenia.R
import de.fenmenia.nga.awaitTicking
import de.fenmenia.nga.firstOf
import de.fenmenia.nga.koinGet
import de.fenmenia.nga.loadLaunchGraph
import de.fenmenia.nga.FenmeniaActivity
import backend.BackendStandIn
import androidx.test.core.app.ActivityScenario
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.koin.core.context.loadKoinModules
import de.fenmenia.nga.stopApp
import environment.EnvironmentRepository
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.emptyParametersHolder
import org.koin.dsl.module

/** J19: term → the stand-in's suggestions, history (10, newest first) → the search URL. */
@RunWith(AndroidJUnit4::class)
class SearchTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        BackendStandIn.start()
        loadLaunchGraph()
    }

    @After
    fun tearDown() = stopApp()

    private val scope get() = GlobalContext.get().scopeRegistry.rootScope

    /** The screen's view model as the search module defines it, its state collected as the screen does. */
    private fun viewModel() = scope.SearchViewModelDefinition(emptyParametersHolder()).also { viewModel ->
        viewModel.viewModelScope.launch { viewModel.uiState.collect {} }
    }

    private fun lastNavigation() = koinGet<UrlNavigator>().navigationEvents.replayCache.lastOrNull()?.value

    @Test
    fun theSearchActionOpensTheSearchWhereATermShowsSuggestionsAndOpensTheSearchUrl() {
        val scenario = ActivityScenario.launch(FenmeniaActivity::class.java)
        // The assortment's sub-list has a top bar with the search action.
        compose.onNodeWithText("Assortment").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Kleider").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Kleider").performClick()
        compose.onNodeWithTag("button_search").performClick()
        scenario.onActivity { assertEquals(R.id.search, it.controller.currentNavController!!.currentDestination!!.id) }

        compose.onNodeWithTag("search_textField").performTextInput("kleid")
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Sommerkleid").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("search_textField").performImeAction()
        val baseUrl = koinGet<EnvironmentRepository>().getEnvironment().baseUrl
        awaitTicking { lastNavigation()?.let { (it as Navigation.JetpackNavigation).url } == baseUrl + "search/?searchmode=m&qu=kleid&search_origin=textfield" }
        compose.waitForIdle()
        scenario.onActivity { assertEquals(R.id.webfragment, it.controller.currentNavController!!.currentDestination!!.id) }
        awaitTicking { firstOf(koinGet<SearchRepository>().observe()).firstOrNull() == "kleid" }
    }

    @Test
    fun historyKeepsTheTenNewestTermsNewestFirstAndClears() {
        val repository = koinGet<SearchRepository>()
        ((0..10).map { "term $it" } + "TERM 3").forEach { term ->
            repository.store(term)
            awaitTicking { firstOf(repository.observe()).firstOrNull() == term }
        }
        assertEquals(listOf("TERM 3") + (10 downTo 4).map { "term $it" } + listOf("term 2", "term 1"), firstOf(repository.observe()))

        repository.clear()
        awaitTicking { firstOf(repository.observe()).isEmpty() }
    }

    @Test
    fun anEmptyTermSubmitsNothing() {
        val viewModel = viewModel()
        viewModel.onSearchTermChanged("   ")
        viewModel.onSelectedSuggestion(null)
        assertEquals(null, lastNavigation())
        assertEquals(false, viewModel.uiState.value.isLoading)
    }
}
