/*
 * Koin definition that wraps the search history DataStore, looked up by qualifier, in a
 * SearchLocalDataSource.
 */
package de.fenmenia.nga.search

import androidx.datastore.core.DataStore
import app.search2.SearchLocalDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object SearchHistoryProvider : Function2<Scope, ParametersHolder, SearchLocalDataSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): SearchLocalDataSource {
        // This name must match the qualifier SearchModuleDefinition registers the store under, or
        // Koin cannot resolve it.
        val qualifier = named("search_history")
        val cached = scope.get<DataStore<List<SearchEntry>>>(qualifier)
        return SearchLocalDataSource(cached)
    }
}
