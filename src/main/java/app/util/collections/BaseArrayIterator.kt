/*
 * Base iterator over a flat array; it starts empty, and hasNext holds while index is below size.
 */
package app.util.collections

internal abstract class BaseArrayIterator<K, V, T> : Iterator<T> {

    var size: Int = 0
    var index: Int = 0
    var elements: Array<Any?> = ArrayNode.EMPTY.buffer

    override fun hasNext(): Boolean {
        return index < size
    }
}
