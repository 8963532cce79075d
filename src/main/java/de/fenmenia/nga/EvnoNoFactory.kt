/*
 * Provides one DataStore holding the push opt-in state. The all-null SavedEvnoNoState is handed to
 * both the serializer and the handler used when the file is corrupt, and on first access the
 * PreferencesDataMigration moves the OPT_IN_STATUS preference into it through MigrateEvnoNo.
 */
package de.fenmenia.nga

import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import com.ralnenix.ogkit.push.data.SavedEvnoNoState
import app.config.EvnoNoStateCorruptionHandler
import datamigration.PreferencesDataMigration
import app.config.EvnoNoStateDataStore
import app.config.EvnoNoStateFileFactory
import app.migration.MigrateEvnoNo
import org.koin.android.ext.koin.androidContext
import androidx.datastore.core.DataStore
import org.koin.core.definition.Definition
import org.koin.dsl.module

/**
 * Single is required: two DataStore instances active on the same file would conflict.
 */
fun EvnoNoFactory() = module {
    single(definition = EvnoNoDataStoreDefinition)
}

/** The "push_opt_in" DataStore: the push opt-in state, first taken from the old preferences. */
val EvnoNoDataStoreDefinition: Definition<DataStore<SavedEvnoNoState>> = {
        val ctx = androidContext()
        val state = SavedEvnoNoState(null, null, null)
        DataStoreFactory.create(corruptionHandler = ReplaceFileCorruptionHandler(EvnoNoStateCorruptionHandler(state)), serializer = EvnoNoStateDataStore(state), migrations = listOf(PreferencesDataMigration(ctx, setOf("OPT_IN_STATUS"), MigrateEvnoNo())), produceFile = EvnoNoStateFileFactory(ctx))
}
