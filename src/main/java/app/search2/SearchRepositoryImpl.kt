/*
 * Combines remote suggestions with a locally persisted search history kept per locale. Reads come
 * from the DataStore flow joined with the environment flow. Writes run as DataStore updates
 * launched in the given scope, so store and clear return before the change is saved.
 */
package app.search2

import app.domain.SearchRepository
import environment.EnvironmentRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal class SearchRepositoryImpl(
    private val environmentRepository: EnvironmentRepository,
    private val retrofitDataSource: SearchRetrofitDataSource,
    private val localDataSource: SearchLocalDataSource,
    private val coroutineScope: CoroutineScope,
) : SearchRepository {

    /**
     * Re-emits whenever the environment or the stored entries change, so a locale switch shows
     * that locale's history.
     */
    private val recentSearches =
        environmentRepository.getEnvironmentFlow().combine(localDataSource.dataStore.data) { environment, entries ->
            RecentSearchesFilter().invoke(environment, entries)
        }

    override suspend fun load(query: String?) = retrofitDataSource.getSearchSuggestions(query)

    override fun clear() {
        coroutineScope.launch {
            localDataSource.dataStore.updateData {
                DeleteAllSearchesAction().invoke(it)
            }
        }
    }

    override fun observe(): Flow<List<String>> = recentSearches

    override fun store(searchTerm: String) {
        coroutineScope.launch {
            // The locale is fixed before the update runs.
            val environment = environmentRepository.getEnvironment()
            localDataSource.dataStore.updateData {
                SearchHistoryUpdater(entries = it, searchTerm = searchTerm, environment = environment).update()
            }
        }
    }
}
