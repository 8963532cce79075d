// Stand-in for the Urban Airship SDK (com.urbanairship.actions), which no registry serves: the value
// an action runs with (a push's "^d" deep link, "^u" URL, "^mc" message id ...).
package com.urbanairship.actions

import com.urbanairship.json.JsonMap
import com.urbanairship.json.JsonValue

class ActionValue(jsonValue: JsonValue? = null) {
    private val jsonValue: JsonValue = jsonValue ?: JsonValue.NULL

    val isNull: Boolean get() = jsonValue.isNull

    /** The string, or null when the value is no string. */
    val string: String? get() = jsonValue.string

    /** The map, or null when the value is no map. */
    val map: JsonMap? get() = jsonValue.map

    fun toJsonValue(): JsonValue = jsonValue

    override fun equals(other: Any?) = other is ActionValue && other.jsonValue == jsonValue

    override fun hashCode() = jsonValue.hashCode()

    override fun toString() = jsonValue.toString()

    companion object {
        @JvmStatic
        fun wrap(value: String?) = ActionValue(JsonValue.wrapOpt(value))
    }
}
