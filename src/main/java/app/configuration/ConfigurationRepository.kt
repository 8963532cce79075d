package app.configuration

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject

/**
 * Holds the configuration loaded from the configuration file and its overrides.
 *
 * @param job the consumer job to limit the scope of the execution avoiding App lifetime
 */
class ConfigurationRepository(
	configurationFileDataSource: ConfigurationFileDataSource,
	private val sources: List<RemoteConfigOverrideSource>,
	job: Job,
	defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
	internal val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

	/**
	 * Creates a flow that connects all the data sources creating the configuration cache
	 */
	private val configurationFlow: SharedFlow<Map<String, JsonObject>> =
		ConfigurationTextFlow(configurationFileDataSource.configurationFile, this)
			.let { ConfigurationStringFlow(it) }
			.let {
				// Each override source wraps the flow built so far, so sources apply in list
				// order. An empty list passes the file text through unchanged. The result is
				// shared eagerly in the job's scope, replaying the latest feature map to late
				// subscribers, and stops when the job is cancelled.
				sources.fold(it) { stringFlow, source ->
					stringFlow.combineWithOverride(source.overrides(), source)
				}
			}
			.let { ConfigurationJsonFlow(it, this) }
			.let { FeaturesFlow(it) }
			.shareIn(
				CoroutineScope(job + defaultDispatcher),
				SharingStarted.Eagerly,
				replay = 1
			)

	/**
	 * Exposes the configuration feature map using Flow API for streaming.
	 *
	 * @param key The identifier of the feature we want to read
	 * @param serializer The serializer used to decode the feature
	 * @return A flow of the read feature
	 */
	fun get(key: String, serializer: KSerializer<*>): ConfigFlow =
		ConfigurationSettingFlow(configurationFlow, key, serializer)

	/** The feature [key] as its callers name the lookup; see [get]. */
	@Suppress("UNCHECKED_CAST")
	fun <T> getSetting(key: String, serializer: KSerializer<T>): kotlinx.coroutines.flow.Flow<T?> =
		get(key, serializer) as kotlinx.coroutines.flow.Flow<T?>

	fun getConfig(key: String, serializer: KSerializer<*>): ConfigFlow = get(key, serializer)

	fun getConfiguration(key: String, serializer: KSerializer<*>): ConfigFlow = get(key, serializer)

	fun observe(key: String, serializer: KSerializer<*>): ConfigFlow = get(key, serializer)
}
