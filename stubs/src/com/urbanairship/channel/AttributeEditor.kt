// Stand-in for the Urban Airship SDK (com.urbanairship.channel), which no registry serves: collects
// attribute changes and hands them to the channel on apply().
package com.urbanairship.channel

import java.util.Date

class AttributeEditor internal constructor(
    private val onApply: (sets: Map<String, Any>, removes: Set<String>) -> Unit
) {
    private val sets = LinkedHashMap<String, Any>()
    private val removes = LinkedHashSet<String>()

    private fun put(key: String, value: Any) = apply {
        require(key.isNotBlank()) { "Attribute key must not be blank" }
        removes.remove(key)
        sets[key] = value
    }

    fun setAttribute(key: String, value: String) = put(key, value)
    fun setAttribute(key: String, value: Int) = put(key, value)
    fun setAttribute(key: String, value: Long) = put(key, value)
    /**
     * Float and Double attributes that are NaN or infinite are stored as given here, unlike the
     * SDK, which throws NumberFormatException for them.
     */
    fun setAttribute(key: String, value: Float) = put(key, value)
    fun setAttribute(key: String, value: Double) = put(key, value)
    fun setAttribute(key: String, value: Date) = put(key, value)

    fun removeAttribute(key: String) = apply {
        sets.remove(key)
        removes.add(key)
    }

    fun apply() {
        onApply(LinkedHashMap(sets), LinkedHashSet(removes))
        sets.clear()
        removes.clear()
    }
}
