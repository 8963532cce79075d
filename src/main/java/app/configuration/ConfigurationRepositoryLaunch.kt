package app.configuration

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * The smallest ConfigurationRepository that the launch area's callers need (getSetting of the
 * navigation and bottom navigation features): it decodes each feature from the feature map it
 * holds, null when the map lacks the feature. It stands in until the full
 * app/configuration/ConfigurationRepository.kt (issue 4) is built; delete this file then.
 */
class ConfigurationRepository(
    val features: MutableStateFlow<Map<String, JsonObject>> = MutableStateFlow(emptyMap()),
) {
    private val json = Json { ignoreUnknownKeys = true }

    fun <T> getSetting(key: String, serializer: KSerializer<T>): Flow<T?> =
        features.map { map -> map[key]?.let { json.decodeFromJsonElement(serializer, it) } }
}
