package app.configuration

import kotlinx.coroutines.flow.Flow

/**
 * A feature configuration as the configuration repository streams it: null while the feature is
 * absent from the configuration.
 */
typealias ConfigFlow = Flow<Identifiable?>
