/*
 * Koin definition that assembles the SearchRepository implementation from the environment
 * repository, the remote and local search data sources, and the application coroutine scope.
 */
package de.fenmenia.nga.search

import app.domain.SearchRepository
import app.search2.SearchLocalDataSource
import app.search2.SearchRepositoryImpl
import app.search2.SearchRetrofitDataSource
import environment.EnvironmentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import util.applicationScope

object SearchUseCaseProvider : Function2<Scope, ParametersHolder, SearchRepository> {
    /**
     * The three scope.get calls run when this singleton is first created, so their types must be
     * declared by then.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): SearchRepository = SearchRepositoryImpl(
        environmentRepository = scope.get<EnvironmentRepository>(),
        retrofitDataSource = scope.get<SearchRetrofitDataSource>(),
        localDataSource = scope.get<SearchLocalDataSource>(),
        coroutineScope = scope.applicationScope(),
    )
}
