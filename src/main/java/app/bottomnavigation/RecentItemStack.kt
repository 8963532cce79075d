/*
 * Deque of items, kept most recent first as callers add to the front, plus a listener that callers
 * run after changing it.
 */
package app.bottomnavigation

class RecentItemStack<E> {
    val items: ArrayDeque<E>
    val onChanged: (RecentItemStack<E>) -> Unit

    constructor(listener: (RecentItemStack<E>) -> Unit) {
        items = ArrayDeque(0)
        onChanged = listener
    }

    /**
     * Unlike the other constructor, this one calls the listener immediately.
     */
    constructor(items: List<E>, listener: (RecentItemStack<E>) -> Unit) {
        this.items = ArrayDeque(items)
        onChanged = listener
        listener(this)
    }

    override fun toString(): String = items.joinToString()
}
