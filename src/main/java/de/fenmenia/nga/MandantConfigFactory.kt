package de.fenmenia.nga

import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import common.JsonSerializer
import config.CorruptionHandler
import app.config.EnvironmentDataStoreProvider
import app.migration.MigrateEnvironments
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

fun MandantConfigFactory() = module {
    // Must stay single. DataStore allows only one active instance per file, and a second DataStore
    // on the same file fails when read.
    single {
        val ctx = androidContext()
        DataStoreFactory.create(
            corruptionHandler = ReplaceFileCorruptionHandler(CorruptionHandler()),
            serializer = JsonSerializer(),
            migrations = listOf(q3.c_2(ctx, setOf("mandantIdentifier"), MigrateEnvironments(defaultsJsonSource = get()))),
            produceFile = EnvironmentDataStoreProvider(ctx),
        )
    }
}
