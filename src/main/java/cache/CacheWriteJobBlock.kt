package cache

import app.logging.AppLogger
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.serialization.KSerializer

/**
 * Internal function that delays and reads cached data.
 *
 * After waiting for [randomDelay], attempts to read from the local cache
 * and pushes the cached value to the producer channel if one is returned.
 * If [LocalStorageCachingRepository.getFromCache] returns null, nothing is pushed.
 */
internal suspend fun cacheWriteJob(
    randomDelay: Long,
    repository: LocalStorageCachingRepository,
    cacheKey: String,
    dataSerializer: KSerializer<Any>,
    cacheAgeMillis: Long,
    cacheChannel: SendChannel<CacheResult<Any>>
) {
    // A cached value read after this delay may come before or after the fetch result, so consumers
    // can receive two results.
    delay(randomDelay)
    try {
        val cacheValue = repository.getFromCache(cacheKey, dataSerializer, cacheAgeMillis)
        // Nothing is sent on null, so this job may add no result at all.
        if (cacheValue != null) {
            cacheChannel.send(CacheResult.Success(cacheValue))
        }
    } catch (e: Exception) {
        // A failed read sends nothing, and fetchJob still sends its own result.
        AppLogger.error("Error while getting data from cache", e)
    }
}
