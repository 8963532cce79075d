/*
 * Koin definition that builds the remote search data source from the scope's SessionRepository,
 * which must be declared in a loaded module.
 */
package de.fenmenia.nga.search

import app.search2.SearchRetrofitDataSource
import app.session.SessionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchRepositoryProvider : Function2<Scope, ParametersHolder, SearchRetrofitDataSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): SearchRetrofitDataSource =
        SearchRetrofitDataSource(scope.get<SessionRepository>())
}
