/*
 * Builds and sends Adjust analytics events from a product-data JSON object, with one shared Json
 * instance doing all the encoding. trackEvent copies every top-level product field into the event
 * as a partner parameter, then runs four separate `when` blocks keyed on the event type. These add
 * derived fields such as item lists, cart content, prices, revenue, content type and customer id.
 * logEvent writes the finished event to the debug log, and only then is it handed to Adjust.
 */
package analytics.adjust

import analytics.adjust.AdjustEventTypes.ADD_TO_BASKET
import analytics.adjust.AdjustEventTypes.CHECKOUT
import analytics.adjust.AdjustEventTypes.COLOR_SWITCHED
import analytics.adjust.AdjustEventTypes.IMAGE_VIEW
import analytics.adjust.AdjustEventTypes.ITEM_CLICK
import analytics.adjust.AdjustEventTypes.ITEM_VIEW
import analytics.adjust.AdjustEventTypes.PURCHASE
import analytics.adjust.AdjustEventTypes.SIZE_SWITCHED
import analytics.adjust.AdjustEventTypes.ZOOM_ON_PRODUCT_PICTURE

import app.logging.AppLogger
import com.adjust.sdk.Adjust

import java.net.URLEncoder

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

public object AdjustEventTracker {
    /**
     * Every JSON string built in this object comes from this single instance, so a change to its
     * settings affects all of them.
     */
    val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * Keeps only parameters whose key and value are both Strings and renders them as one JSON map.
     * The event log is appended only when it has entries.
     */
    fun logEvent(event: TrackedAdjustEvent, eventType: AdjustEventTypes) {
        var message =
            "EventType ${eventType.getTypeCode()}(${event.eventToken}) tracked with the following partner parameters: "
        message +=
            json.encodeToString(
                event.partnerParams
                    .filter { it.key is String && it.value is String }
                    .map { it.key as String to it.value as String }
                    .toMap()
            )
        if (event.eventLog.isNotEmpty()) {
            message +=
                " and additional data: ${json.encodeToString(event.eventLog)}"
        }
        AppLogger.debug(message)
    }

    /**
     * The generic copy of productData runs first, and the type-specific parameters are added after
     * it. So a key such as "categoryId" can be supplied both ways.
     */
    public fun trackEvent(
        eventType: AdjustEventTypes,
        productData: JsonObject,
        locale: String,
        uid: String?,
    ) {
        val event = TrackedAdjustEvent(eventType.getTrackedEvent())
        event.addPartnerParameter("bp_partner_id", "com.example.shop")
        event.addPartnerParameter("uid", uid)
        // Each value is JSON-encoded and then loses its surrounding quote characters. A string
        // "A1" becomes A1, the number 5 stays 5, and objects and arrays keep their brackets.
        productData.forEach {
            event.addPartnerParameter(
                it.key,
                json.encodeToString(it.value).trim('"')
            )
        }
        when (eventType) {
            ITEM_VIEW -> {
                // Collects itemNumber from each entry of "products" and skips entries that lack
                // one. jsonArray and jsonObject throw if the data has another shape.
                val itemNumbers = buildJsonArray {
                    productData["products"]?.let { products ->
                        products.jsonArray.forEach { product ->
                            product.jsonObject["itemNumber"]?.jsonPrimitive?.content?.let {
                                add(JsonPrimitive(it))
                            }
                        }
                    }
                }
                // For ["A1","B2"] the parameter value is the URL-encoded text
                // %5B%22A1%22%2C%22B2%22%5D. Nothing is added when no product had a number.
                if (itemNumbers.isNotEmpty()) {
                    event.addPartnerParameter(
                        "bp_itemNumbers",
                        URLEncoder.encode(json.encodeToString(itemNumbers), "utf-8")
                    )
                }
            }

            ITEM_CLICK -> {
                val products = productData["product"]?.jsonObject
                val itemNumber = products?.get("itemNumber")?.jsonPrimitive?.content
                // A null or empty itemNumber adds neither key. Otherwise the same value goes into
                // both keys.
                if (!itemNumber.isNullOrEmpty()) {
                    event.addPartnerParameter("bp_itemNumber", itemNumber)
                    event.addPartnerParameter("categoryId", itemNumber)
                }
            }

            ADD_TO_BASKET,
            PURCHASE,
            CHECKOUT,
                -> {
                // Basket additions carry their products under "items", the other events under "products"
                val products =
                    (if (eventType == ADD_TO_BASKET) productData["items"] else productData["products"])?.jsonArray
                // With no product array, no cart, price, currency or transaction parameters are
                // added for these three event types.
                if (products != null) {
                    val jsonProductArrayString =
                        URLEncoder.encode(json.encodeToString(products), "utf-8")
                    event.addPartnerParameter("bp_cartContent", jsonProductArrayString)
                    // Basket additions send only the encoded cart. Purchases and checkouts also
                    // get per-product lists.
                    if (eventType != ADD_TO_BASKET) {
                        val productQuantities =
                            products.mapNotNull { it.jsonObject["quantity"]?.jsonPrimitive?.int }
                        val productIDs =
                            products.mapNotNull { it.jsonObject["itemNumber"]?.jsonPrimitive?.content }
                        // Accepts a decimal comma. "12,99" becomes 12.99, while "1.299,00" turns
                        // into "1.299.00", fails to parse and is skipped.
                        val priceOf = { product: JsonElement ->
                            product.jsonObject["price"]?.jsonPrimitive?.content?.replace(
                                ',',
                                '.'
                            )?.toFloatOrNull()
                        }
                        val productPrices = products.mapNotNull(priceOf)
                        event.addPartnerParameter(
                            "bp_productQuantity",
                            json.encodeToString(productQuantities)
                        )
                        event.addPartnerParameter("bp_productID", json.encodeToString(productIDs))
                        event.addPartnerParameter(
                            "bp_productPrice",
                            json.encodeToString(productPrices)
                        )
                        // Currency here comes from productData, whereas revenue and the
                        // image-event currency use locale.asCurrency().
                        productData["currency"]?.jsonPrimitive?.contentOrNull?.let {
                            event.addPartnerParameter(
                                "bp_currency",
                                it
                            )
                        }
                        // Order id and revenue are not set for checkout events
                        if (eventType != CHECKOUT) {
                            // Only purchases reach this point, so only they get an order id.
                            productData["transactionId"]?.jsonPrimitive?.contentOrNull?.let {
                                event.orderId = it
                            }
                            // Each product's price is paired with its own quantity, and a missing
                            // quantity counts as 1. For example, prices [10.0, 2.5] with quantities
                            // [2, none] give 10×2 + 2.5×1 = 22.5.
                            val revenue =
                                products.mapNotNull { product ->
                                    priceOf(product)?.let { price ->
                                        price * (product.jsonObject["quantity"]?.jsonPrimitive?.int ?: 1)
                                    }
                                }.sum()
                            // The float sum is widened to Double only here, after summing.
                            event.setRevenue(revenue.toDouble(), locale.asCurrency())
                        }
                        // Unlike orderId, transaction_id is set for both purchases and checkouts.
                        productData["transactionId"]?.jsonPrimitive?.contentOrNull?.let {
                            event.addPartnerParameter("transaction_id", it)
                        }
                    }
                }
            }

            IMAGE_VIEW,
            SIZE_SWITCHED,
            COLOR_SWITCHED,
            ZOOM_ON_PRODUCT_PICTURE,
                -> {
                // bp_currency is added whenever a "price" key exists, even if the price fails to
                // parse and bp_priceFloat is left out. For example, "12,50" gives bp_priceFloat
                // 12.5.
                productData["price"]?.jsonPrimitive?.content?.let { itemPrice ->
                    val price =
                        itemPrice
                            .replace(
                                ',',
                                '.'
                            )
                            .toFloatOrNull()
                    price?.let { event.addPartnerParameter("bp_priceFloat", it.toString()) }
                    event.addPartnerParameter("bp_currency", locale.asCurrency())
                }
                // One itemNumber fills three parameters with the same value.
                productData["itemNumber"]?.jsonPrimitive?.contentOrNull?.let {
                    event.addPartnerParameter("categoryId", it)
                    event.addPartnerParameter("bp_itemNumber", it)
                    event.addPartnerParameter("bp_productID", it)
                }
            }

            else -> {}
        }
        // SIZE_SWITCHED, ZOOM_ON_PRODUCT_PICTURE and ADD_TO_BASKET get no content type.
        when (eventType) {
            ITEM_VIEW,
                -> {
                event.addPartnerParameter("bp_content_type", "listing")
            }

            ITEM_CLICK,
            IMAGE_VIEW,
            COLOR_SWITCHED,
            PURCHASE,
            CHECKOUT,
                -> {
                event.addPartnerParameter("bp_content_type", "product")
            }

            else -> {}
        }
        when (eventType) {
            ITEM_VIEW,
            ADD_TO_BASKET,
            PURCHASE,
            CHECKOUT,
                -> {
                // customer_id is read from productData's own "uid" field, not from the uid
                // argument, which was added earlier as "uid".
                productData["uid"]?.jsonPrimitive?.contentOrNull?.let {
                    event.addPartnerParameter("customer_id", it)
                }
            }

            else -> {}
        }
        when (eventType) {
            IMAGE_VIEW,
            SIZE_SWITCHED,
            COLOR_SWITCHED,
            ZOOM_ON_PRODUCT_PICTURE,
                -> {
                // This is the raw price text, so "12,50" stays "12,50", unlike the normalised
                // bp_priceFloat.
                productData["price"]?.jsonPrimitive?.contentOrNull?.let {
                    event.addPartnerParameter("bp_productPrice", it)
                }
            }

            else -> {}
        }
        // Logging happens first and shows the final parameter set that is then passed to Adjust.
        logEvent(event, eventType)
        Adjust.trackEvent(event)
    }

}
