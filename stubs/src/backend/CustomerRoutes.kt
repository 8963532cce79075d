package backend

import com.sun.net.httpserver.HttpExchange
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.util.Collections

/*
 * The stand-in's customer answers (part of [BackendStandIn]): the customer and its badges from
 * [CustomerState], and the last viewed products, a list kept from the data file
 * resources/backend/last_viewed_products.json.
 */

/** The backend's customer: logged in or not, its name and its cart and wishlist counts. Tests set it. */
object CustomerState {
    @Volatile var loggedIn: Boolean = false
    @Volatile var firstName: String = "Erika"
    @Volatile var cartCount: Int = 0
    @Volatile var wishlistCount: Int = 0

    /** When set, a delete of a last viewed product is refused (HTTP 500) and the list kept. */
    @Volatile var refuseDeletes: Boolean = false

    /** The last viewed products (JSON objects, newest first); null until first read from the data file. */
    internal var lastViewed: MutableList<JsonObject>? = null

    /** Back to a logged-out customer and the data file's list. */
    fun reset() {
        loggedIn = false; firstName = "Erika"; cartCount = 0; wishlistCount = 0; refuseDeletes = false
        lastViewed = null
    }
}

/** GET app-api/customer/: the logged-in customer, or no customer. */
internal fun customer(@Suppress("UNUSED_PARAMETER") exchange: HttpExchange): ByteArray {
    val customer = if (!CustomerState.loggedIn) emptyMap() else mapOf(
        "customer" to JsonObject(
            mapOf(
                "customerId" to JsonPrimitive("4711"),
                "firstName" to JsonPrimitive(CustomerState.firstName),
                "cartItemCount" to JsonPrimitive(CustomerState.cartCount),
                "wishlistItemCount" to JsonPrimitive(CustomerState.wishlistCount),
            )
        )
    )
    return JsonObject(customer).toString().encodeToByteArray()
}

/** GET app-api/customer/feeds/: the badge counts (zero while logged out). */
internal fun customerFeeds(@Suppress("UNUSED_PARAMETER") exchange: HttpExchange): ByteArray {
    val loggedIn = CustomerState.loggedIn
    val badges = mapOf(
        "cartItemCount" to JsonPrimitive(if (loggedIn) CustomerState.cartCount else 0),
        "wishlistItemCount" to JsonPrimitive(if (loggedIn) CustomerState.wishlistCount else 0),
    )
    return JsonObject(mapOf("badges" to JsonObject(badges))).toString().encodeToByteArray()
}

/**
 * app-api/last-viewed-products/[rest]: GET (rest empty) lists them; DELETE {id}/ removes one (404
 * if unknown, 500 while [CustomerState.refuseDeletes]).
 */
internal fun lastViewedProducts(exchange: HttpExchange, rest: String) {
    val list = synchronized(CustomerState) {
        CustomerState.lastViewed ?: Collections.synchronizedList(
            BackendStandIn::class.java.getResourceAsStream("/backend/last_viewed_products.json")!!
                .use { Json.parseToJsonElement(it.readBytes().decodeToString()).jsonArray }
                .map { it.jsonObject }.toMutableList()
        ).also { CustomerState.lastViewed = it }
    }
    val id = rest.trim('/')
    when {
        exchange.requestMethod == "GET" && id.isEmpty() -> {
            val body = JsonArray(list.toList()).toString().encodeToByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.write(body)
        }
        exchange.requestMethod == "DELETE" && id.isNotEmpty() -> when {
            CustomerState.refuseDeletes -> exchange.sendResponseHeaders(500, -1)
            list.removeIf { it["id"]?.jsonPrimitive?.content == id } -> exchange.sendResponseHeaders(200, -1)
            else -> exchange.sendResponseHeaders(404, -1)
        }
        else -> exchange.sendResponseHeaders(405, -1)
    }
}
