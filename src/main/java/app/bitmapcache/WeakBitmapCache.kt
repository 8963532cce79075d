/*
 * Holds bitmaps only through weak references, so the garbage collector can still reclaim them, and
 * keeps one list per key ordered by size. put inserts a bitmap before the first entry whose size
 * is not larger, or overwrites that entry when it holds the same bitmap. get returns the first
 * bitmap still reachable. Both run under the instance lock and share putCount, which periodically
 * triggers a sweep that drops cleared references and empty keys. trim(level) forces that sweep
 * under memory pressure.
 */
package app.bitmapcache

import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
import android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
import android.graphics.Bitmap
import java.lang.ref.WeakReference

/** Keeps bitmaps through weak references, several per key, the largest first. */
class WeakBitmapCache : BitmapMemoryCache {

    private class WeakEntry(
        val identityHash: Int,
        val bitmapRef: WeakReference<Bitmap>,
        val extras: Map<String, Any?>,
        val size: Int
    )

    private val entries = LinkedHashMap<CacheKey, MutableList<WeakEntry>>()
    private var putCount = 0

    override fun get(key: CacheKey): CacheValue? = synchronized(this) {
        val keyEntries = entries[key] ?: return@synchronized null
        val value = keyEntries.firstNotNullOfOrNull { entry ->
            entry.bitmapRef.get()?.let { bitmap -> CacheValue(bitmap, entry.extras) }
        }
        // The post-increment compares the old count, so after a reset to 0 the sweep runs on the
        // eleventh call, with gets and puts counted together.
        if (putCount++ >= TRIM_INTERVAL) trim()
        value
    }

    override fun put(key: CacheKey, bitmap: Bitmap, extras: Map<String, Any?>, size: Int) {
        synchronized(this) {
            val newEntries = entries.getOrPut(key) { mutableListOf() }
            val identityHash = System.identityHashCode(bitmap)
            val newEntry =
                WeakEntry(identityHash, WeakReference(bitmap), extras, size)
            run insert@{
                for (i in newEntries.indices) {
                    val existingEntry = newEntries[i]
                    when {
                        size < existingEntry.size -> continue
                        // The identity hash is compared before the weak reference is read; on a
                        // match this bitmap replaces its own entry instead of being added twice.
                        existingEntry.identityHash == identityHash &&
                                existingEntry.bitmapRef.get() === bitmap -> newEntries[i] = newEntry
                        else -> newEntries.add(i, newEntry)
                    }
                    return@insert
                }
                // Smaller than every entry so far, so it goes last
                newEntries.add(newEntry)
            }
            if (putCount++ >= TRIM_INTERVAL) trim()
        }
    }

    override fun trim(level: Int) = synchronized(this) {
        // This skips levels below RUNNING_LOW and exactly UI_HIDDEN.
        if (
            level < TRIM_MEMORY_RUNNING_LOW ||
            level == TRIM_MEMORY_UI_HIDDEN
        ) return@synchronized
        trim()
    }

    private fun trim() {
        putCount = 0
        val iterator = entries.iterator()
        while (iterator.hasNext()) {
            val valueEntries = iterator.next().value

            if (valueEntries.size <= 1) {
                if (valueEntries.firstOrNull()?.bitmapRef?.get() == null) {
                    iterator.remove()
                }
                continue
            }

            var i = 0
            for (j in valueEntries.indices) {
                // j-i is where original element j now sits after i removals. For [cleared, live,
                // cleared] this removes index 0, keeps index 0, then removes index 1, leaving
                // [live].
                if (valueEntries[j - i].bitmapRef.get() == null) {
                    valueEntries.removeAt(j - i++)
                }
            }
            if (valueEntries.isEmpty()) iterator.remove()
        }
    }

    companion object {
        const val TRIM_INTERVAL = 10
    }
}
