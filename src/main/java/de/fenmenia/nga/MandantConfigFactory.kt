/*
 * Provides one DataStore of the selected environment identifier, a nullable String. A corrupt file
 * is replaced through CorruptionHandler2, and on first access the mandantIdentifier preference is
 * migrated by MigrateEnvironments.
 */
package de.fenmenia.nga

import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import app.config.CorruptionHandler2
import app.storage.EnvironmentSerializer
import datamigration.PreferencesDataMigration
import app.config.EnvironmentDataStoreProvider
import app.migration.MigrateEnvironments
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition
import org.koin.dsl.module

/**
 * Single, so one DataStore owns the environment file; MigrateEnvironments gets its resolver from
 * the container when this definition first runs.
 */
fun MandantConfigFactory() = module {
    single(definition = MandantConfigDefinition)
}

/** The "environment" DataStore: the chosen environment's id, first taken from the old preferences. */
val MandantConfigDefinition: Definition<androidx.datastore.core.DataStore<String?>> = {
        val ctx = androidContext()
        DataStoreFactory.create(
            corruptionHandler = ReplaceFileCorruptionHandler(CorruptionHandler2()),
            serializer = EnvironmentSerializer(),
            migrations = listOf(PreferencesDataMigration(ctx, setOf("mandantIdentifier"), MigrateEnvironments(resolver = get()))),
            produceFile = EnvironmentDataStoreProvider(ctx),
        )
}
