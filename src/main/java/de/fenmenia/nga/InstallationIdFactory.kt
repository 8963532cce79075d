/*
 * Creates the DataStore that holds the nullable ValtaVio installation record. Data is read and
 * written through InstallationDataSerializer and stored in the file given by
 * ValtaVioStoreProvider. Before the first access, a migration moves the installationId preference
 * key into the store through MigrateInstallationId. An unreadable file is replaced using
 * CorruptionHandler's output.
 */
package de.fenmenia.nga

import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import app.config.CorruptionHandler
import app.config.ValtaVioStoreProvider
import datamigration.PreferencesDataMigration
import de.fenmenia.nga.base.valtaVio.ValtaVio
import app.migration.MigrateInstallationId
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import util.InstallationDataSerializer

@Suppress("unused")
object InstallationIdFactory : (Scope, ParametersHolder) -> DataStore<ValtaVio?> {

    override fun invoke(scope: Scope, params: ParametersHolder): DataStore<ValtaVio?> {
        val context = scope.androidContext()
        // Each call builds a new store, and DataStore allows only one active instance per file, so
        // this may run only once per file for the life of the process.
        return DataStoreFactory.create(
            serializer = InstallationDataSerializer(),
            corruptionHandler = ReplaceFileCorruptionHandler(CorruptionHandler()),
            migrations = listOf(
                PreferencesDataMigration(
                    context = context,
                    keysToMigrate = setOf("installationId"),
                    migrate = MigrateInstallationId()
                )
            ),
            produceFile = ValtaVioStoreProvider(
                context
            ),
        )
    }
}
