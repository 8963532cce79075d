/*
 * Holds the assortment root's state as a flow of load results: construction starts a load, refresh
 * starts another, and each load first resets the state to Loading before the repository's result
 * replaces it. Root selection is saved through the repository, and clicks go to the tracking
 * service.
 */
package app.assortment

import androidx.lifecycle.viewModelScope
import app.dump.SchemeProvider
import assortment.AssortmentRepository
import cache.CacheResult
import com.ralnenix.ogkit.assortment.api.NavigationEntry
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.tracking.api.ClickEvent
import com.ralnenix.ogkit.tracking.api.TrackingService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import state.ResultState

/**
 * The assortment tab's root screen: the root categories, each with the items of its page, loaded
 * from the repository when the screen opens and again on refresh.
 */
class AssortmentViewModel(
    private val assortmentRepository: AssortmentRepository,
    private val trackingService: TrackingService,
    navigator: UrlNavigator,
    appSchemeProvider: SchemeProvider,
) : AssortmentViewModel2(navigator, appSchemeProvider, trackingService) {

    private val state =
        MutableStateFlow<ResultState<CacheResult<List<Pair<NavigationEntry, List<AssortmentListItem>>>>>>(ResultState.Loading)

    /**
     * A read-only view of state, so only this class sets it.
     */
    val assortmentState: StateFlow<ResultState<CacheResult<List<Pair<NavigationEntry, List<AssortmentListItem>>>>>> = state

    init {
        // The screen's data is requested as soon as the view model exists.
        load()
    }

    /** Remembers the chosen root category, so the next start opens it. */
    fun onRootEntrySelected(entry: NavigationEntry) {
        viewModelScope.launch { assortmentRepository.updateNavigationEntry(entry) }
    }

    fun onRefreshClicked() = load()

    fun trackEvent(name: String, params: Map<String, String>) {
        trackingService.trackEvent(ClickEvent(name, params))
    }

    private fun load() {
        state.value = ResultState.Loading
        viewModelScope.launch {
            // A Success keeps each root entry paired with its items, so two roots give two pairs;
            // an Error passes its value on, so the state becomes Loaded either way.
            val pages = when (val result = assortmentRepository.loadAssortment()) {
                is CacheResult.Success -> CacheResult.Success(result.value.entries.map { it to it.toItems() })
                is CacheResult.Error -> CacheResult.Error(result.value)
            }
            state.value = ResultState.Loaded(pages)
        }
    }
}
