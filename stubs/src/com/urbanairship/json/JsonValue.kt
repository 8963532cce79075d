// Stand-in for the Urban Airship SDK (com.urbanairship.json), which no registry serves: an
// immutable JSON value (null, boolean, number, string, list or map), parsed with org.json.
package com.urbanairship.json

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class JsonValue private constructor(val value: Any?) {
    val isNull: Boolean get() = value == null
    val isString: Boolean get() = value is String
    val isJsonMap: Boolean get() = value is JsonMap
    val isJsonList: Boolean get() = value is List<*>

    /** The string, or null when this is no string. */
    val string: String? get() = value as? String

    fun optString(): String = string ?: ""

    fun getString(defaultValue: String): String = string ?: defaultValue

    /** The map, or null when this is no map. */
    val map: JsonMap? get() = value as? JsonMap

    fun optMap(): JsonMap = map ?: JsonMap.EMPTY

    @Suppress("UNCHECKED_CAST")
    val list: List<JsonValue>? get() = value as? List<JsonValue>

    fun optList(): List<JsonValue> = list ?: emptyList()

    fun getBoolean(defaultValue: Boolean): Boolean = value as? Boolean ?: defaultValue

    fun getLong(defaultValue: Long): Long = (value as? Number)?.toLong() ?: defaultValue

    fun getInt(defaultValue: Int): Int = (value as? Number)?.toInt() ?: defaultValue

    fun getDouble(defaultValue: Double): Double = (value as? Number)?.toDouble() ?: defaultValue

    override fun equals(other: Any?) = other is JsonValue && other.value == value

    override fun hashCode() = value?.hashCode() ?: 0

    override fun toString(): String = when (value) {
        null -> "null"
        is String -> JSONObject.quote(value)
        is List<*> -> value.joinToString(",", "[", "]")
        else -> value.toString()
    }

    companion object {
        @JvmField
        val NULL = JsonValue(null)

        /** Parses [json]; null or empty text gives [NULL]. */
        @JvmStatic
        @Throws(JsonException::class)
        fun parseString(json: String?): JsonValue {
            if (json.isNullOrEmpty()) return NULL
            return try {
                wrap(JSONTokener(json).nextValue())
            } catch (e: JSONException) {
                throw JsonException("Unable to parse string", e)
            }
        }

        /** Wraps maps, collections, arrays, org.json values and primitives. */
        @JvmStatic
        @Throws(JsonException::class)
        fun wrap(any: Any?): JsonValue = when (any) {
            // Every Number that is not Double or Float becomes a Long here, so an Int 5 is held as
            // 5L and a BigDecimal 2.5 as 2L, whereas the SDK keeps Integer values as Integer.
            null, JSONObject.NULL -> NULL
            is JsonValue -> any
            is JsonMap -> JsonValue(any)
            is String, is Boolean -> JsonValue(any)
            is Double -> if (any.isNaN() || any.isInfinite()) throw JsonException("Invalid number") else JsonValue(any)
            is Float -> wrap(any.toDouble())
            is Number -> JsonValue(any.toLong())
            is Char -> JsonValue(any.toString())
            is JSONObject -> JsonValue(JsonMap(any.keys().asSequence().associateWith { wrap(any.opt(it)) }))
            is JSONArray -> JsonValue((0 until any.length()).map { wrap(any.opt(it)) })
            is Map<*, *> -> JsonValue(JsonMap(any.entries.associate { (k, v) -> k.toString() to wrap(v) }))
            is Collection<*> -> JsonValue(any.map { wrap(it) })
            is Array<*> -> JsonValue(any.map { wrap(it) })
            else -> throw JsonException("Illegal object: $any")
        }

        @JvmStatic
        fun wrapOpt(any: Any?): JsonValue = try { wrap(any) } catch (e: JsonException) { NULL }
    }
}
