/*
 * Keeps bitmaps in an LRU bounded by the sum of their computed sizes. Every bitmap that leaves the
 * LRU goes to delegate, and so does any bitmap too large to fit at all. get reads only the LRU,
 * and memory trim levels shrink it, which moves the dropped entries to delegate.
 */
package app.bitmapcache

import android.content.ComponentCallbacks2.TRIM_MEMORY_BACKGROUND
import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
import android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
import android.graphics.Bitmap
import android.util.LruCache
import app.util.BitmapSizes

class SizedBitmapCache(
    maxSize: Int,
    private val delegate: BitmapMemoryCache
) : BitmapCache {

    class CachedBitmap(
        val bitmap: Bitmap,
        val metadata: Map<String, Any>,
        val size: Int,
    )

    private inner class SizeLru(maxSize: Int) : LruCache<CacheKey, CachedBitmap>(maxSize) {

        override fun sizeOf(key: CacheKey, value: CachedBitmap) = value.size

        override fun entryRemoved(
            evicted: Boolean,
            key: CacheKey,
            oldValue: CachedBitmap,
            newValue: CachedBitmap?
        ) {
            // LruCache calls this for evictions, explicit removals and replacements by put, so the
            // old bitmap reaches delegate in each case.
            delegate.put(key, oldValue.bitmap, oldValue.metadata, oldValue.size)
        }
    }

    private val sizeLru = SizeLru(maxSize)

    override fun get(key: CacheKey): CacheValue? {
        val cached = sizeLru.get(key) ?: return null
        return CacheValue(cached.bitmap, cached.metadata)
    }

    override fun put(key: CacheKey, bitmap: Bitmap, metadata: Map<String, Any>) {
        val size = BitmapSizes.sizeOf(bitmap)
        val maxSize = synchronized(sizeLru) { sizeLru.maxSize() }
        if (size <= maxSize) {
            sizeLru.put(key, CachedBitmap(bitmap, metadata, size))
        } else {
            // Removing the older entry for this key stops get from returning it, and entryRemoved
            // hands it to delegate.
            sizeLru.remove(key)
            delegate.put(key, bitmap, metadata, size)
        }
    }

    override fun trim(level: Int) {
        when {
            // trimToSize(-1) evicts every entry. From RUNNING_LOW up to but not including
            // UI_HIDDEN the LRU is halved, so a total of 800 trims to 400. Other levels leave it
            // as is.
            level >= TRIM_MEMORY_BACKGROUND -> sizeLru.trimToSize(-1)
            level in TRIM_MEMORY_RUNNING_LOW..<TRIM_MEMORY_UI_HIDDEN ->
                sizeLru.trimToSize(synchronized(sizeLru) { sizeLru.size() } / 2)
        }
    }
}
