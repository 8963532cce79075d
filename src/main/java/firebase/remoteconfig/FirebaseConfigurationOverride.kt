package firebase.remoteconfig

import app.configuration.RemoteConfigOverride
import app.configuration.RemoteConfigOverrideSource
import environment.EnvironmentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import app.logging.AppLogger
import app.util2.JsonSettings

/**
 * Remote config override from Firebase Remote Config.
 * @param environmentRepository Repository for environment configuration.
 * @param remoteConfigRepository Repository for Firebase Remote Config.
 */
class FirebaseConfigurationOverride(environmentRepository: EnvironmentRepository, remoteConfigRepository: FirebaseRemoteConfigRepository) :
    RemoteConfigOverrideSource {
    private val overrideFlow: Flow<List<RemoteConfigOverride>> = combine(
            environmentRepository.getEnvironmentFlow(),
            remoteConfigRepository.getConfigStateCopy(),
        ) { environment, configs ->
            configs.filterValues { it.isNotEmpty() }.mapNotNull { config ->
                val fields = config.key.split("_")
                val table = fields.first()
                // A key like "a_b_c" gives table "a" and column ["b", "c"]; a key without "_"
                // gives an empty column list.
                val column = fields.drop(1)
                // A value that is not valid JSON is logged and the entry is skipped.
                val value = runCatching { JsonSettings.json.parseToJsonElement(config.value) }
                    .getOrElse { AppLogger.e(it); return@mapNotNull null }
                // Objects keyed by language tags (or "default") hold localized values
                if (value is JsonObject && value.keys.any { it.contains("-") || it == "default" }) {
                    // An exact language tag match wins over "default"; with neither, mapNotNull
                    // drops the entry.
                    val localizedValue = value[environment.locale.toLanguageTag()] ?: value["default"]
                    localizedValue?.let {
                        RemoteConfigOverride(table, JsonSettings.json.encodeToString(it), column)
                    }
                } else {
                    // Non-localized values pass on as the raw string, not re-encoded.
                    RemoteConfigOverride(table, config.value, column)
                }
            }
    }.catch { error ->
        AppLogger.e(error)
        // Once any error reaches here, the flow emits one empty list and completes, so later
        // config changes are no longer seen.
        emit(emptyList())
    }

    override fun overrides(): Flow<List<RemoteConfigOverride>> = overrideFlow
}
