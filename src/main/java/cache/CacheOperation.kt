package cache

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer

/**
 * Interface defining cache operations for storing and retrieving data with type safety.
 *
 * This interface provides methods to manage cached data with serialization support,
 * time-based expiration, and data retrieval with fallback strategies.
 */
interface CacheOperation {
    /**
     * Retrieves and caches data with a fallback strategy.
     *
     * This method attempts to retrieve data either from an internal source or fetch it 
     * from an external source if needed. It handles caching and provides resilience
     * against failures.
     *
     * @param serializer The serializer for converting the value to and from JSON
     * @param name A unique identifier for the cached data
     * @param maxAgeMillis The maximum age in milliseconds before cached data is considered stale
     * @param randomDelay Delay in milliseconds before the cache is read
     * @param scope The coroutine scope in which this operation runs
     * @param fetch A function that retrieves fresh data when needed
     * @return A [CacheResult] containing success with data or error information
     */
    suspend fun cache(
        serializer: KSerializer<Any>,
        name: String,
        maxAgeMillis: Long,
        randomDelay: Long,
        scope: CoroutineScope,
        fetch: (suspend () -> CacheResult<Any>)
    ): CacheResult<Any>
}
