// Stand-in for the Urban Airship SDK (com.urbanairship.json), which no registry serves: an
// immutable JSON object, iterated as its entries.
package com.urbanairship.json

import org.json.JSONObject

class JsonMap(map: Map<String, JsonValue>?) : Iterable<Map.Entry<String, JsonValue>> {
    val map: Map<String, JsonValue> = LinkedHashMap(map ?: emptyMap())

    val isEmpty: Boolean get() = map.isEmpty()

    fun size() = map.size

    fun containsKey(key: String) = map.containsKey(key)

    /** The value under [key], or null when absent. */
    operator fun get(key: String): JsonValue? = map[key]

    /** The value under [key], or [JsonValue.NULL] when absent. */
    fun opt(key: String): JsonValue = map[key] ?: JsonValue.NULL

    fun keySet(): Set<String> = map.keys

    override fun iterator(): Iterator<Map.Entry<String, JsonValue>> = map.entries.iterator()

    fun toJsonValue(): JsonValue = JsonValue.wrapOpt(this)

    override fun equals(other: Any?) = other is JsonMap && other.map == map

    override fun hashCode() = map.hashCode()

    override fun toString(): String =
        map.entries.joinToString(",", "{", "}") { (k, v) -> JSONObject.quote(k) + ":" + v }

    class Builder {
        private val values = LinkedHashMap<String, JsonValue>()

        fun put(key: String, value: Any?) = apply { values[key] = JsonValue.wrapOpt(value) }

        fun putAll(other: JsonMap) = apply { values.putAll(other.map) }

        fun build() = JsonMap(values)
    }

    companion object {
        @JvmField
        val EMPTY = JsonMap(null)

        @JvmStatic
        fun newBuilder() = Builder()
    }
}
