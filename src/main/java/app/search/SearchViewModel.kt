/*
 * Drives the search dialog. Keystrokes update a term flow that is debounced and turned into
 * highlighted suggestions. Those suggestions are combined with the navigating flag, the stored
 * history and the raw term into one UI state. Choosing a term opens the configured search URL,
 * marks the model as navigating and records the term in history.
 */
package app.search

import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.logging.AppLogger
import app.domain.SearchRepository
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.search.api.SearchFeatureConfiguration
import java.net.URLEncoder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal open class SearchViewModel(
  val navigator: UrlNavigator,
  val searchRepository: SearchRepository,
  val searchConfiguration: Flow<SearchFeatureConfiguration>
) : ViewModel() {
  private val searchTerm = MutableStateFlow("")
  val isNavigating = MutableStateFlow(false)
  /**
   * A blank term is emitted without delay; any other term waits until typing pauses for 200 ms.
   */
  private val debouncedSearchTerm =
    searchTerm.debounce { if (it.isBlank()) 0L else 200L }

  /**
   * mapLatest cancels a suggestion load that is still running when a newer term arrives.
   */
  private val suggestions =
    debouncedSearchTerm.mapLatest(::getSearchSuggestions)

  val uiState =
    combine(isNavigating, searchTerm, searchRepository.observe(), suggestions, ::uiStateCombiner)
      .stateIn(viewModelScope, SharingStarted.Lazily, SearchUiState())

  private suspend fun getSearchSuggestions(term: String): List<AnnotatedString> =
    try {
      searchRepository.load(term).map { suggestion ->
        suggestion.highlightBoldText(boldText = term)
      }
    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      AppLogger.e(e)
      emptyList()
    }

  fun onSearchTermChanged(newSearchTerm: String) {
    searchTerm.value = newSearchTerm
  }

  fun onSelectedSuggestion(selectedSuggestion: String?) {
    val term = selectedSuggestion ?: searchTerm.value
    if (term.isBlank()) {
      return
    }
    // isFromInput is true when a term was passed in, and false when the method falls back to the
    // current text.
    navigateToSearch(searchTerm = term, isFromInput = selectedSuggestion != null)
    isNavigating.value = true
    searchRepository.store(term)
  }

  fun onSearchTriggered() {
    isNavigating.value = true
  }

  fun clearRecentSearches() {
    searchRepository.clear()
  }

  open fun navigateToSearch(searchTerm: String, isFromInput: Boolean) {
    viewModelScope.launch {
      navigator.navigatePath(
        path =
          searchConfiguration.first().run {
            // the encoded search term is appended to the configured search url
            url + URLEncoder.encode(searchTerm.trim(), "utf-8")
          },
        nonTab = false
      )
    }
  }

  companion object
}
