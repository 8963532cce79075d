/*
 * Provides one DataStore recording whether onboarding was shown. The same OnboardingState(false)
 * is handed to the serializer and to the supplier used by ReplaceFileCorruptionHandler when the
 * file cannot be read, and on first access the DID_SHOW_ONBOARDING preference is migrated by
 * MigrateOnboarding.
 */
package de.fenmenia.nga

import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import com.ralnenix.ogkit.onboarding.OnboardingState
import app.config.OnboardingStateDataStore
import app.config.OnboardingStateFileFactory
import app.config.OnboardingStateSupplier
import app.migration.MigrateOnboarding
import datamigration.PreferencesDataMigration
import org.koin.android.ext.koin.androidContext
import androidx.datastore.core.DataStore
import org.koin.core.definition.Definition
import org.koin.dsl.module

/**
 * Single, because DataStore allows only one active instance per file; a second one would fail when
 * used.
 */
fun OnboardingFactory() = module {
    single(definition = OnboardingStateDataStoreDefinition)
}

/** The "onboarding_state" DataStore: whether onboarding was shown, first taken from the old preferences. */
val OnboardingStateDataStoreDefinition: Definition<DataStore<OnboardingState>> = {
        val ctx = androidContext()
        val state = OnboardingState(false)
        DataStoreFactory.create(
            corruptionHandler = ReplaceFileCorruptionHandler(OnboardingStateSupplier(state)),
            serializer = OnboardingStateDataStore(state),
            migrations = listOf(PreferencesDataMigration(ctx, setOf("DID_SHOW_ONBOARDING"), MigrateOnboarding())),
            produceFile = OnboardingStateFileFactory(context = ctx)
        )
}
