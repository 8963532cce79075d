package de.fenmenia.nga.search

import app.domain.SearchRepository
import app.search2.SearchLocalDataSource
import app.search2.SearchRepositoryImpl
import app.search2.SearchRetrofitDataSource
import app.util.logger
import environment.EnvironmentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SearchUseCaseProvider : Function2<Scope, ParametersHolder, SearchRepository> {
    /**
     * EnvironmentRepository is not declared in SearchModuleDefinition, so another loaded module
     * must provide it before this resolves.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): SearchRepository = SearchRepositoryImpl(
        environmentRepository = scope.get<EnvironmentRepository>(),
        searchDataSource = scope.get<SearchRetrofitDataSource>(),
        searchLocalDataSource = scope.get<SearchLocalDataSource>(),
        logger = logger(scope),
    )
}
