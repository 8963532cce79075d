package analytics.adjust

/**
 * The Adjust event types: each has the type code the web's JSON events map to (see
 * app.tracking.AdjustTracker) and the Adjust event token it is tracked under. The real tokens live
 * in the Adjust dashboard; these are placeholders of the same kind as the homepage token.
 */
enum class AdjustEventTypes(private val typeCode: Int, private val eventToken: String) {
    ITEM_VIEW(1, "ADJUST_EVENT_TOKEN_ITEM_VIEW"),
    ITEM_CLICK(2, "ADJUST_EVENT_TOKEN_ITEM_CLICK"),
    CHECKOUT(3, "ADJUST_EVENT_TOKEN_CHECKOUT"),
    ADD_TO_BASKET(4, "ADJUST_EVENT_TOKEN_ADD_TO_BASKET"),
    REMOVE_FROM_BASKET(5, "ADJUST_EVENT_TOKEN_REMOVE_FROM_BASKET"),
    ADD_TO_WISHLIST(6, "ADJUST_EVENT_TOKEN_ADD_TO_WISHLIST"),
    REMOVE_FROM_WISHLIST(7, "ADJUST_EVENT_TOKEN_REMOVE_FROM_WISHLIST"),
    PURCHASE(8, "ADJUST_EVENT_TOKEN_PURCHASE"),
    FIRST_PURCHASE(9, "ADJUST_EVENT_TOKEN_FIRST_PURCHASE"),
    HOMEPAGE(10, "ADJUST_EVENT_TOKEN"),
    IMAGE_VIEW(11, "ADJUST_EVENT_TOKEN_IMAGE_VIEW"),
    SIZE_SWITCHED(12, "ADJUST_EVENT_TOKEN_SIZE_SWITCHED"),
    COLOR_SWITCHED(13, "ADJUST_EVENT_TOKEN_COLOR_SWITCHED"),
    ZOOM_ON_PRODUCT_PICTURE(14, "ADJUST_EVENT_TOKEN_ZOOM_ON_PRODUCT_PICTURE");

    fun getTypeCode(): Int = typeCode

    /** The Adjust event token this type is tracked under. */
    fun getTrackedEvent(): String = eventToken

    companion object {
        /** The type with this code; an unknown code throws NoSuchElementException. */
        fun forTypeCode(typeCode: Int): AdjustEventTypes = entries.first { it.typeCode == typeCode }
    }
}

/**
 * The currency of the country in this language tag, e.g. "de-DE" gives "EUR" and "de-CH" "CHF".
 * A tag without a country throws IllegalArgumentException.
 */
internal fun String.asCurrency(): String =
    java.util.Currency.getInstance(java.util.Locale.forLanguageTag(this)).currencyCode
