package app.push.config

import com.ralnenix.ogkit.push.PushFeatureConfiguration
import kotlinx.coroutines.flow.Flow

/**
 * Streams push feature configuration; the element type admits no null value.
 */
interface ConfigSource {
    fun getConfigFlow(): Flow<PushFeatureConfiguration>
}
