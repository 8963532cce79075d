/*
 * Feeds one producer channel from two concurrent coroutines: a delayed cache read and a fresh
 * fetch, which is saved or else replaced by cached data. Both send to the same channel, so
 * collectors may receive a cached value and the fetched one in either order.
 */
package cache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer

internal suspend fun ProducerScope<CacheResult<Any>>.cacheProducer(
    scope: CoroutineScope,
    repository: LocalStorageCachingRepository,
    cacheKey: String,
    dataSerializer: KSerializer<Any>,
    cacheAgeMillis: Long,
    randomDelay: Long,
    fetch: suspend () -> CacheResult<Any>
) {
    val cacheJob = launch {
        cacheWriteJob(
            randomDelay = randomDelay,
            repository = repository,
            cacheKey = cacheKey,
            dataSerializer = dataSerializer,
            cacheAgeMillis = cacheAgeMillis,
            this@cacheProducer
        )
    }
    // Launched in the caller's scope rather than the producer's, so it is not a child of the
    // producer and is not cancelled with it.
    val actionJob = scope.launch {
        fetchJob(
            fetch = fetch,
            this@cacheProducer,
            repository = repository,
            cacheKey = cacheKey,
            dataSerializer = dataSerializer,
            cacheAgeMillis = cacheAgeMillis
        )
    }
    // Suspends until both jobs finish, keeping the producer open while either may still send.
    joinAll(cacheJob, actionJob)
}
