// Stand-in for the Urban Airship SDK (com.urbanairship.channel), which no registry serves: collects
// tag changes and hands them to the channel on apply().
package com.urbanairship.channel

class TagEditor internal constructor(
    private val onApply: (clear: Boolean, adds: Set<String>, removes: Set<String>) -> Unit
) {
    private var clear = false
    private val adds = LinkedHashSet<String>()
    private val removes = LinkedHashSet<String>()

    fun addTag(tag: String) = apply { removes.remove(tag); adds.add(tag) }
    fun addTags(tags: Set<String>) = apply { tags.forEach { addTag(it) } }
    fun removeTag(tag: String) = apply { adds.remove(tag); removes.add(tag) }
    fun removeTags(tags: Set<String>) = apply { tags.forEach { removeTag(it) } }
    fun clearTags() = apply { clear = true }

    fun apply() {
        onApply(clear, LinkedHashSet(adds), LinkedHashSet(removes))
        clear = false
        adds.clear()
        removes.clear()
    }
}
