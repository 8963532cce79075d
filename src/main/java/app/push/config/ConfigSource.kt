package app.push.config

import kotlinx.coroutines.flow.Flow

/**
 * Streams the push id (the Airship channel id); the element type admits no null value.
 */
interface ConfigSource {
    fun getConfigFlow(): Flow<String>
}
