package app.configuration

import kotlinx.coroutines.flow.Flow

/**
 * One value that replaces part of the configuration file: the feature [table] (its identifier),
 * the path [column] inside it (empty = the whole feature) and the JSON [value].
 */
data class RemoteConfigOverride(
	val table: String,
	val value: String,
	val column: List<String>,
)

/**
 * A source of overrides for the configuration file, e.g. Firebase Remote Config.
 */
interface RemoteConfigOverrideSource {
	fun overrides(): Flow<List<RemoteConfigOverride>>
}
