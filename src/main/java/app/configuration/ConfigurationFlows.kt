package app.configuration

import app.logging.AppLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.InputStream

/** A feature's configuration as read from the file, null when the file has none. */
typealias ConfigFlow = Flow<Identifiable?>

private val configJson = Json { ignoreUnknownKeys = true; isLenient = true }

/** Reads the whole stream as UTF-8 text and closes it. */
internal fun InputStream.readTextFrom(): String = use { it.bufferedReader().readText() }

/**
 * The configuration text; a text equal to the one before is not handed on again.
 */
fun ConfigurationStringFlow(upstream: Flow<String>): Flow<String> = upstream.distinctUntilChanged()

/**
 * Parses the configuration text on the repository's IO dispatcher; a text that is no JSON gives
 * null (logged), which the features flow reads as "no features".
 */
class ConfigurationJsonFlow(
	private val upstream: Flow<String>,
	private val repository: ConfigurationRepository
) : Flow<JsonElement?> {
	override suspend fun collect(collector: FlowCollector<JsonElement?>) {
		upstream.collect { text ->
			val element = withContext(repository.ioDispatcher) {
				try {
					configJson.parseToJsonElement(text)
				} catch (exception: Exception) {
					AppLogger.error("Configuration file is no valid JSON", exception)
					null
				}
			}
			collector.emit(element)
		}
	}
}

/**
 * One feature of the configuration, decoded with [serializer]; null while the configuration holds
 * no feature [key] or it can't be decoded.
 */
class ConfigurationSettingFlow(
	private val upstream: Flow<Map<String, JsonObject>>,
	private val key: String,
	private val serializer: KSerializer<*>
) : ConfigFlow {
	override suspend fun collect(collector: FlowCollector<Identifiable?>) {
		upstream.collect { features ->
			val feature = features[key]?.let {
				try {
					configJson.decodeFromJsonElement(serializer, it) as Identifiable?
				} catch (exception: Exception) {
					AppLogger.error("Feature $key can't be read", exception)
					null
				}
			}
			collector.emit(feature)
		}
	}
}

/**
 * Applies the overrides of [source] to the configuration text: each override's value (JSON)
 * replaces the field at its column path in the feature whose identifier is its table, or the
 * whole feature when the path is empty. Overrides for features the file lacks are left out.
 */
fun Flow<String>.combineWithOverride(
	overrides: Flow<List<RemoteConfigOverride>>,
	source: RemoteConfigOverrideSource
): Flow<String> = combine(this, overrides) { text, list ->
	if (list.isEmpty()) return@combine text
	try {
		val root = configJson.parseToJsonElement(text).jsonObject
		val features = root["features"]?.jsonArray ?: return@combine text
		val changed = features.map { feature ->
			val identifier = feature.jsonObject["identifier"]?.jsonPrimitive?.content
			list.filter { it.table == identifier }.fold(feature.jsonObject) { current, override ->
				current.withValue(override.column, configJson.parseToJsonElement(override.value))
			}
		}
		JsonObject(root + ("features" to kotlinx.serialization.json.JsonArray(changed))).toString()
	} catch (exception: Exception) {
		AppLogger.error("Overrides of ${source::class.simpleName} can't be applied", exception)
		text
	}
}

private fun JsonObject.withValue(path: List<String>, value: JsonElement): JsonObject {
	if (path.isEmpty()) return value as? JsonObject ?: this
	val name = path.first()
	val inner = if (path.size == 1) value else ((this[name] as? JsonObject) ?: JsonObject(emptyMap())).withValue(path.drop(1), value)
	return JsonObject(this + (name to inner))
}
