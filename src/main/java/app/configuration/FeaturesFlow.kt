/*
 * Turns each parsed configuration element into a map from feature identifier to that feature's
 * JSON object. Collecting the flow subscribes a collector that builds and forwards one map per
 * upstream element. A null element, or one without "features", yields an empty map.
 */
package app.configuration

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Flow that encapsulates the features parsing.
 */
class FeaturesFlow(private val upstream: Flow<JsonElement?>) : Flow<Map<String, JsonObject>> {
	override suspend fun collect(collector: FlowCollector<Map<String, JsonObject>>) {
		upstream.collect(FeaturesCollector(collector))
	}

	/**
	 * Handles the transformation of the Json into a map of features.
	 */
	private class FeaturesCollector(private val downstream: FlowCollector<Map<String, JsonObject>>) :
		FlowCollector<JsonElement?> {
		override suspend fun emit(value: JsonElement?) {
			val map = if (value != null && value.jsonObject["features"] != null) {
				// Later duplicates replace earlier ones, so
				// [{"identifier":"a"},{"identifier":"a","x":1}] maps "a" to the second object.
				value.jsonObject["features"]!!.jsonArray.associate {
					it.jsonObject["identifier"]!!.jsonPrimitive.content to it.jsonObject
				}
			} else {
				mapOf()
			}
			downstream.emit(map)
		}
	}
}
