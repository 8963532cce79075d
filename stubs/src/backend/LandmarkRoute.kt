package backend

import com.sun.net.httpserver.HttpExchange
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/*
 * The stand-in's landmark tracking answer (part of [BackendStandIn]): it keeps each post's name
 * and attributes and confirms it as created.
 */

internal const val LANDMARK_PATH = "app-api/tracking/landmark/"

internal fun landmark(exchange: HttpExchange, apiPath: String): ByteArray? {
    val name = apiPath.removePrefix(LANDMARK_PATH).trimEnd('/').takeIf { it.isNotEmpty() && '/' !in it } ?: return null
    val body = Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject
    BackendStandIn.landmarks.add(BackendStandIn.Landmark(name, body.mapValues { it.value.jsonPrimitive.content }))
    return JsonObject(mapOf("created" to JsonPrimitive(true), "name" to JsonPrimitive(name))).toString().encodeToByteArray()
}
