/*
 * Builds the Koin module that supplies one AirshipRepository, combining a DataStore of Airship
 * settings with a flow of the Airship feature configuration from the ConfigurationRepository. One
 * default AirshipSettings is handed to both the serializer and the handler that
 * ReplaceFileCorruptionHandler uses when the file cannot be read, and no migrations run.
 */
package de.fenmenia.nga

import airship.init.AirshipRepository
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import app.config.AirshipConfigFlow
import app.config.AirshipSettingsCorruptionHandler
import app.config.AirshipSettingsFactory
import app.config.AirshipSettingsSource
import app.configuration.ConfigurationRepository
import app.configuration.Identifiable
import de.fenmenia.nga.base.airship.AirshipFeatureConfig
import de.fenmenia.nga.base.airship.AirshipSettings
import locator.ServiceLocator
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition
import org.koin.dsl.module

/**
 * Single, so only one DataStore opens the settings file per container, as DataStore permits one
 * active instance per file.
 */
fun AirshipFactory() = module {
    single(definition = AirshipRepositoryDefinition)
}

/** The AirshipRepository: the "airship_settings" DataStore and the Airship feature configuration. */
val AirshipRepositoryDefinition: Definition<AirshipRepository> = {
        val ctx = androidContext()
        val settings = AirshipSettings()
        val store = DataStoreFactory.create(
            corruptionHandler = ReplaceFileCorruptionHandler(AirshipSettingsCorruptionHandler(settings)),
            serializer = AirshipSettingsSource(settings),
            migrations = emptyList(),
            produceFile = AirshipSettingsFactory(ctx)
        )

        AirshipRepository(store, getAirshipConfiguration(get()))
}

/**
 * Reads the setting under the identifier of the locally provided AirshipFeatureConfig, which the
 * cast requires to be Identifiable.
 */
private fun getAirshipConfiguration(configurationRepository: ConfigurationRepository): AirshipConfigFlow = (ServiceLocator.get(AirshipFeatureConfig::class) as Identifiable).let {
    AirshipConfigFlow(configurationRepository.getSetting(it.identifier, AirshipFeatureConfig.serializer()), it)
}
