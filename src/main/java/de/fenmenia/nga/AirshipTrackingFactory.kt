/*
 * Provides a single AirshipTracker that observes the Airship tracking configuration as a
 * StateFlow. The flow from the ConfigurationRepository is shared in the application scope and
 * started eagerly, so collection begins as soon as the tracker is created and the tracker can read
 * a current value at once.
 */
package de.fenmenia.nga

import common.applicationScope
import app.config.AirshipTrackingConfigFlow
import app.configuration.ConfigurationRepository
import app.configuration.Identifiable
import de.fenmenia.nga.base.tracking.AirshipTrackingFeatureConfig
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import locator.ServiceLocator
import org.koin.core.definition.Definition
import org.koin.dsl.module
import app.tracking.AirshipTracker

fun AirshipTrackingFactory() = module {
    single(definition = AirshipTrackerDefinition)
}

/** The AirshipTracker over the Airship tracking configuration (its block list). */
val AirshipTrackerDefinition: Definition<AirshipTracker> = {
        // Starts with the locally provided configuration until the repository delivers one.
        AirshipTracker(
            getAirshipTrackingFeatureConfiguration(get()).stateIn(
                applicationScope(),
                SharingStarted.Eagerly,
                ServiceLocator.get(AirshipTrackingFeatureConfig::class),
            )
        )
}

/**
 * The local config object is used twice: its identifier keys the repository lookup, and it is
 * passed to the flow itself.
 */
private fun getAirshipTrackingFeatureConfiguration(configurationRepository: ConfigurationRepository): AirshipTrackingConfigFlow {
    val config = ServiceLocator.get(AirshipTrackingFeatureConfig::class) as Identifiable
    return AirshipTrackingConfigFlow(configurationRepository.getSetting(config.identifier, AirshipTrackingFeatureConfig.serializer()), config)
}
