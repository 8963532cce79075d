/*
 * Declares the search Koin singletons: the remote data source, the qualified history DataStore,
 * the local source wrapping it, and the repository combining them.
 */
package de.fenmenia.nga.search

import app.domain.SearchRepository
import org.koin.core.module.Module
import org.koin.core.qualifier.named

object SearchModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.single(definition = SearchRepositoryProvider)
        module.single(named("search_history"), definition = SearchEngineProvider)
        module.single(definition = SearchHistoryProvider)
        module.single<SearchRepository>(definition = SearchUseCaseProvider)
    }
}
