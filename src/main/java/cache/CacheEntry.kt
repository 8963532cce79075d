package cache

import java.time.LocalDateTime

/**
 * Holds a value from the cache and when it was saved
 */
data class CacheEntry<T>(val timestamp: LocalDateTime, val value: T)
