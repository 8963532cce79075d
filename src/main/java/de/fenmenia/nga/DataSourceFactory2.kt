package de.fenmenia.nga

import app.inbox.ui.InboxNavigator
import migration.MigrateConfig
import org.koin.dsl.module
import app.push.optin.EvnoNoNavigator

fun DataSourceFactory() = module {
    // The navigator lambdas call get only when invoked, so those definitions are needed then, not
    // at construction.
    single {
        // The navigators are resolved lazily, only when the migration asks for them.
        MigrateConfig(
            environmentRepository = get(),
            sessionNavigator = { get<InboxNavigator>() },
            configurationNavigator = { get<EvnoNoNavigator>() }
        )
    }

}
