// Stand-in for the Urban Airship SDK (com.urbanairship.channel), which no registry serves: the
// device's channel with its id, attributes and tags, kept in memory.
package com.urbanairship.channel

import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class AirshipChannel internal constructor() {
    private val listeners = CopyOnWriteArrayList<AirshipChannelListener>()
    private val attributeValues = LinkedHashMap<String, Any>()
    private val tagValues = LinkedHashSet<String>()

    /** Null until the channel is registered. */
    @Volatile
    var id: String? = null
        private set

    /** Counts the registration updates sent (the opt-in state, tags, attributes changed). */
    @Volatile
    var registrationUpdates: Int = 0
        private set

    /** The attributes as last applied. */
    val attributes: Map<String, Any> get() = synchronized(attributeValues) { LinkedHashMap(attributeValues) }

    val tags: Set<String> get() = synchronized(tagValues) { LinkedHashSet(tagValues) }

    internal fun register() {
        val created = synchronized(this) {
            if (id != null) null else UUID.randomUUID().toString().also { id = it }
        }
        created?.let { channelId -> listeners.forEach { it.onChannelCreated(channelId) } }
    }

    fun updateRegistration() {
        val channelId = id ?: return register()
        registrationUpdates++
        listeners.forEach { it.onChannelUpdated(channelId) }
    }

    fun addChannelListener(listener: AirshipChannelListener) {
        listeners.add(listener)
    }

    fun removeChannelListener(listener: AirshipChannelListener) {
        listeners.remove(listener)
    }

    fun editAttributes(): AttributeEditor = AttributeEditor { sets, removes ->
        synchronized(attributeValues) {
            removes.forEach { attributeValues.remove(it) }
            attributeValues.putAll(sets)
        }
        updateRegistration()
    }

    fun editTags(): TagEditor = TagEditor { clear, adds, removes ->
        synchronized(tagValues) {
            if (clear) tagValues.clear()
            tagValues.removeAll(removes)
            tagValues.addAll(adds)
        }
        updateRegistration()
    }
}
