package backend

import com.sun.net.httpserver.HttpExchange
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.net.URLDecoder

/*
 * The stand-in's shop structure answers (part of [BackendStandIn]): the category tree and the
 * search suggestions, from the data files under resources/backend/.
 */

private fun shopData(name: String): String? =
    BackendStandIn::class.java.getResourceAsStream("/backend/$name")?.use { it.readBytes().decodeToString() }

/** The category tree; "{base}" in the file (header image addresses) becomes this server's base URL. */
internal fun shopStructure(exchange: HttpExchange): ByteArray? {
    val base = "https://${exchange.localAddress.hostString}:${exchange.localAddress.port}/"
    return shopData("shop_structure.json")?.replace("{base}", base)?.encodeToByteArray()
}

/** The suggestions that contain the "searchTerm" (ignoring case), in the file's order. */
internal fun searchSuggestions(exchange: HttpExchange): ByteArray? {
    val data = shopData("search_suggestions.json")?.let { Json.parseToJsonElement(it).jsonObject } ?: return null
    val term = exchange.requestURI.rawQuery?.split("&")
        ?.map { it.split("=", limit = 2) }
        ?.firstOrNull { it[0] == "searchTerm" }
        ?.let { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }
        .orEmpty()
    val suggestions = data["suggestions"]!!.jsonArray.map { it.jsonPrimitive.content }
        .filter { it.contains(term.trim(), ignoreCase = true) }
    return JsonObject(mapOf("suggestions" to JsonArray(suggestions.map(::JsonPrimitive)))).toString().encodeToByteArray()
}
