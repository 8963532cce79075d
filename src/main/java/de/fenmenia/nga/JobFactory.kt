/*
 * Provides one ApiUpdateRepository; its fourth dependency is the instance registered under the
 * named qualifier application_job, not one found by type.
 */
package de.fenmenia.nga

import cache.PageRepository
import org.koin.core.qualifier.named
import org.koin.dsl.module
import update.ApiUpdateRepository

fun JobFactory() = module {
    single<ApiUpdateRepository> {
        ApiUpdateRepository(
            get(),
            get(),
            get<PageRepository>(),
            get(named("application_job"))
        )
    }
}
