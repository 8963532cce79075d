/*
 * Checks the search history and the handling of an empty term against an app that is started
 * before each test and stopped after it. The view model is built directly from the search module's
 * definition in Koin's root scope, and its state is collected the way the screen does. Outcomes
 * are read from the repository's flow and from the navigator's replayed events.
 */
package app.search

import androidx.lifecycle.viewModelScope
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.domain.SearchRepository
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.search.ui.SearchViewModelDefinition
import de.fenmenia.nga.awaitTicking
import de.fenmenia.nga.firstOf
import de.fenmenia.nga.koinGet
import de.fenmenia.nga.startShop
import de.fenmenia.nga.stopApp
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.emptyParametersHolder
import org.koin.dsl.module

/** J19: the search history (10, newest first) and an empty term. */
@RunWith(AndroidJUnit4::class)
class SearchTest {
    @Before
    fun setUp() = startShop()

    @After
    fun tearDown() = stopApp()

    /**
     * A getter, so each use reads the Koin context that the current test started.
     */
    private val scope get() = GlobalContext.get().scopeRegistry.rootScope

    /** The screen's view model as the search module defines it, its state collected as the screen does. */
    private fun viewModel() = scope.SearchViewModelDefinition(emptyParametersHolder()).also { viewModel ->
        viewModel.viewModelScope.launch { viewModel.uiState.collect {} }
    }

    /**
     * Null when no navigation was emitted.
     */
    private fun lastNavigation() = koinGet<UrlNavigator>().navigationEvents.replayCache.lastOrNull()?.value

    @Test
    fun historyKeepsTheTenNewestTermsNewestFirstAndClears() {
        val repository = koinGet<SearchRepository>()
        ((0..10).map { "term $it" } + "TERM 3").forEach { term ->
            repository.store(term)
            // Waiting until each term heads the list before storing the next keeps the order of
            // stores fixed.
            awaitTicking { firstOf(repository.observe()).firstOrNull() == term }
        }
        // After "term 0" to "term 10" and "TERM 3", the list holds 10 entries: "TERM 3" replaces
        // "term 3" regardless of case and moves to the front, and "term 0", the oldest, drops out.
        assertEquals(listOf("TERM 3") + (10 downTo 4).map { "term $it" } + listOf("term 2", "term 1"), firstOf(repository.observe()))

        // Clearing is checked through the flow becoming empty.
        repository.clear()
        awaitTicking { firstOf(repository.observe()).isEmpty() }
    }

    @Test
    fun anEmptyTermSubmitsNothing() {
        val viewModel = viewModel()
        // A term of only whitespace counts as empty.
        viewModel.onSearchTermChanged("   ")
        // Submitting without a selected suggestion uses the typed term, which is blank here.
        viewModel.onSelectedSuggestion(null)
        assertEquals(null, lastNavigation())
        // No search was started, so the state never went to loading.
        assertEquals(false, viewModel.uiState.value.isLoading)
    }
}
