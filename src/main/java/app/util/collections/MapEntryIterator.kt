/*
 * Yields entries from adjacent key/value slots: starting at index 4, next reads slots 4 and 5 and
 * leaves index at 6.
 */
package app.util.collections

internal class MapEntryIterator<K, V>(val parentIterator: MapNode<K, V>) :
    BaseArrayIterator<K, V, MutableMap.MutableEntry<K, V>>() {

    override fun next(): MutableMap.MutableEntry<K, V> {
        index += 2
        return MapEntry(parentIterator, elements[index - 2] as K, elements[index - 1] as V)
    }
}
