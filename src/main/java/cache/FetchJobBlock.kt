package cache

import app.logging.AppLogger
import kotlinx.coroutines.channels.SendChannel
import kotlinx.serialization.KSerializer

/**
 * Internal function that performs the data fetch operation.
 *
 * Executes the provided [fetch] function to retrieve fresh data.
 * If the fetch succeeds, saves the data to the cache and pushes it to the producer channel.
 * If the fetch fails, attempts to read data from the cache as a fallback.
 */
internal suspend fun fetchJob(
    fetch: suspend () -> CacheResult<Any>,
    cacheChannel: SendChannel<CacheResult<Any>>,
    repository: LocalStorageCachingRepository,
    cacheKey: String,
    dataSerializer: KSerializer<Any>,
    cacheAgeMillis: Long
) {
    val fetchResult = fetch()
    // Exactly one result is sent per fetch: the fresh value, a cached fallback or the original
    // error.
    val sendResult: CacheResult<Any> = when (fetchResult) {
        is CacheResult.Success -> {
            // Fetched value is saved to the cache and pushed through
            @Suppress("UNCHECKED_CAST")
            repository.dataSource.saveCacheEntry(fetchResult.value, cacheKey, dataSerializer as KSerializer<Any?>)
            CacheResult.Success(fetchResult.value)
        }

        is CacheResult.Error -> try {
            // Problem fetching value, push the cached value if possible
            val cacheValue = repository.getFromCache(cacheKey, dataSerializer, cacheAgeMillis)
            // If getFromCache returns null, the original fetch error is sent instead of an empty
            // Success.
            if (cacheValue != null) CacheResult.Success(cacheValue) else fetchResult
        } catch (e: Exception) {
            AppLogger.error("Error while getting data from cache", e)
            // Reading from cache failed, send the fetch error
            fetchResult
        }
    }
    // The fetch runs outside the producer and may outlive its channel. Sending on a closed channel
    // throws.
    if (!cacheChannel.isClosedForSend) {
        cacheChannel.send(sendResult)
    }
}
